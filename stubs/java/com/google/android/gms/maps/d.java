/* Stand-in for Play services' MapsInitializer: there is nothing to load. */
package com.google.android.gms.maps;

import android.content.Context;

public class d {

    public static int a(Context context) {
        return 0;
    }
}
