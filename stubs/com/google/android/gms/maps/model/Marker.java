// Stand-in for Google Play services maps: a marker on the map (the stand-in map shows none).
package com.google.android.gms.maps.model;

public final class Marker {
    private Marker() {
    }
}
