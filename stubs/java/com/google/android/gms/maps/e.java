/* Stand-in for Play services' OnMapReadyCallback. */
package com.google.android.gms.maps;

public interface e {
    void a(c googleMap);
}
