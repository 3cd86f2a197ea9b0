// Stand-in for android-maps-utils: prepares MarkerOptions per item through the hook; adds no markers.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
    }

    @Override
    public void onItemsChanged(Collection<T> items) {
        for (T item : items) {
            onBeforeClusterItemRendered(item, new MarkerOptions());
        }
    }

    /** Called for each item before its marker would be added. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }
}
