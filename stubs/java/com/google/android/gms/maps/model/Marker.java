/* Stand-in for Play services' Marker: what its MarkerOptions said, and where it is now. */
package com.google.android.gms.maps.model;

public class Marker {
    public final String title;
    public final BitmapDescriptor icon;
    public final boolean draggable;
    private LatLng position;

    public Marker(MarkerOptions options) {
        title = options.title;
        icon = options.icon;
        draggable = options.draggable;
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Where a drag leaves the marker. */
    public void setPosition(LatLng position) {
        this.position = position;
    }
}
