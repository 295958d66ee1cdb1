package com.drariria.toilocator;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows a single marker at fixed coordinates once the map fragment is ready.
 */
public class MapsActivity extends FragmentActivity implements com.google.android.gms.maps.e {




    private com.google.android.gms.maps.c map;

    @Override
    public void a(com.google.android.gms.maps.c googleMap) {
        map = googleMap;


        // The variable name does not describe these coordinates, which lie in Panaji.
        LatLng sydney = new LatLng(15.4977174801896, 73.8222808019014);
        map.a(new MarkerOptions().a(sydney).a("Marker in Panaji"));
        map.a(com.google.android.gms.maps.b.a(sydney));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);



        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.a((com.google.android.gms.maps.e) this);

    }
}
