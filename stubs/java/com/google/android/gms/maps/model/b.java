/* Stand-in for Play services' BitmapDescriptorFactory. */
package com.google.android.gms.maps.model;

public class b {

    public static BitmapDescriptor a(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
