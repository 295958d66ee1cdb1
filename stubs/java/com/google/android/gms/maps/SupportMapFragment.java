/* Stand-in for Play services' SupportMapFragment: a fragment holding a MapView stand-in. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext(), null);
        return mapView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Before onCreateView this throws; Play services queues the callback instead.
        mapView.getMapAsync(callback);
    }
}
