/*
 * Stand-in for Play services' GoogleMap. No map is drawn: it keeps the markers, the camera and the
 * listeners it is given, so that a run can see them and act as the user's tap on a marker.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class c {
    public final List<com.google.android.gms.maps.model.c> markers = new ArrayList<>();
    public LatLng cameraTarget;
    public boolean myLocationEnabled;
    public c_2 markerDragListener;
    public d infoWindowClickListener;
    public f infoWindowLongClickListener;
    private final UiSettings uiSettings = new UiSettings();

    public UiSettings a() {
        return uiSettings;
    }

    public void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public com.google.android.gms.maps.model.c a(MarkerOptions options) {
        com.google.android.gms.maps.model.c marker = new com.google.android.gms.maps.model.c(options);
        markers.add(marker);
        return marker;
    }

    /** Moves the camera. */
    public void a(CameraUpdate update) {
        cameraTarget = update.target;
    }

    /** Animates the camera; the stand-in moves it at once. */
    public void b(CameraUpdate update) {
        a(update);
    }

    public void a(c_2 listener) {
        markerDragListener = listener;
    }

    public void a(d listener) {
        infoWindowClickListener = listener;
    }

    public void a(f listener) {
        infoWindowLongClickListener = listener;
    }

    /** The map's controls; none are drawn here. */
    public static class UiSettings {

        public void a(boolean enabled) {
        }

        public void b(boolean enabled) {
        }
    }

    /** OnMarkerDragListener: drag start, drag, drag end. */
    public interface c_2 {
        void a(com.google.android.gms.maps.model.c marker);

        void b(com.google.android.gms.maps.model.c marker);

        void c(com.google.android.gms.maps.model.c marker);
    }

    /** OnInfoWindowClickListener. */
    public interface d {
        void a(com.google.android.gms.maps.model.c marker);
    }

    /** OnInfoWindowLongClickListener. */
    public interface f {
        void a(com.google.android.gms.maps.model.c marker);
    }
}
