// Stand-in for android-maps-utils: renders a ClusterManager's items.
package com.google.maps.android.clustering.view;

import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;

public interface ClusterRenderer<T extends ClusterItem> {
    void onItemsChanged(Collection<T> items);
}
