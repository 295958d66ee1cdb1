/* Adapter under Volley's obfuscated name for its VolleyError (served: com.mcxiaoke.volley). */
package com.a.a;

import com.android.volley.VolleyError;

public class r extends VolleyError {

    public r(VolleyError error) {
        super(error.networkResponse);
        initCause(error);
    }
}
