// Stand-in for android-maps-utils: keeps the items and hands them to the renderer on cluster(); no clustering.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {
    private final List<T> mItems = new ArrayList<>();
    private ClusterRenderer<T> mRenderer;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    /**
     * Ignores both arguments and sets no default renderer, unlike the library, so cluster() does
     * nothing until setRenderer is called.
     */
    public ClusterManager(Context context, GoogleMap map) {
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        mRenderer = renderer;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    public void clearItems() {
        mItems.clear();
    }

    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public void cluster() {
        if (mRenderer != null) {
            mRenderer.onItemsChanged(new ArrayList<>(mItems));
        }
    }

    /**
     * Does nothing, unlike the library, which reclusters when the zoom changes.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
    }

    /** The stand-in map shows no markers, so no click can be matched to an item. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }
}
