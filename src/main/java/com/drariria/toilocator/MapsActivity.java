/*
 * Shows a map with one titled marker at a fixed point, placed once the fragment delivers the map.
 */
package com.drariria.toilocator;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {




    private GoogleMap map;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;


        // Fixed coordinates; since no zoom is given, the camera centers on them at the map's
        // current zoom.
        LatLng panaji = new LatLng(15.4977174801896, 73.8222808019014);
        map.addMarker(new MarkerOptions().position(panaji).title("Marker in Panaji"));
        map.moveCamera(CameraUpdateFactory.newLatLng(panaji));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);



        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously, and onMapReady receives it.
        mapFragment.getMapAsync(this);

    }
}
