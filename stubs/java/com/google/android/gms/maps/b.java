/* Stand-in for Play services' CameraUpdateFactory. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class b {

    public static CameraUpdate a(LatLng target) {
        return new CameraUpdate(target);
    }

    public static CameraUpdate a(LatLng target, float zoom) {
        return new CameraUpdate(target);
    }

    /** Centres the camera on the bounds. */
    public static CameraUpdate a(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds.center());
    }
}
