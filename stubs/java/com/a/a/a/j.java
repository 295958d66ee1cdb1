/* Adapter under Volley's obfuscated name for its Volley entry point (served: com.mcxiaoke.volley). */
package com.a.a.a;

import android.content.Context;

import com.a.a.l;
import com.android.volley.toolbox.Volley;

public class j {

    /** A new, started request queue. */
    public static l a(Context context) {
        return new l(Volley.newRequestQueue(context));
    }
}
