// Stand-in for Google Play services maps: keeps the camera position and the listeners; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class GoogleMap {
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMyLocationButtonClickListener mOnMyLocationButtonClickListener;

    GoogleMap() {
    }

    /** There is no my-location layer here, so this never needs the location permission. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        // Does not call the camera change listener, unlike Google Maps, which reports each camera
        // move to it.
        mCameraPosition = update.mPosition;
    }

    public void animateCamera(CameraUpdate update) {
        // Moves at once without animating.
        moveCamera(update);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}
