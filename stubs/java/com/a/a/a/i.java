/*
 * Adapter under Volley's obfuscated name for its StringRequest (served: com.mcxiaoke.volley):
 * callers override i() for the headers and n() for the form parameters.
 */
package com.a.a.a;

import com.a.a.m;
import com.a.a.r;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

public class i extends StringRequest {

    public i(int method, String url, final m.b<String> listener, final m.a_2 errorListener) {
        super(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.a(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.a(new r(error));
            }
        });
    }

    public Map<String, String> i() {
        return Collections.emptyMap();
    }

    protected Map<String, String> n() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return i();
    }

    @Override
    protected Map<String, String> getParams() {
        return n();
    }

    /** Tags the request. */
    public void a(Object tag) {
        setTag(tag);
    }
}
