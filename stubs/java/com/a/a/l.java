/* Adapter under Volley's obfuscated name for its RequestQueue (served: com.mcxiaoke.volley). */
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class l {
    private final RequestQueue queue;

    public l(RequestQueue queue) {
        this.queue = queue;
    }

    /** Adds the request to the queue. */
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
