/* Adapter under Volley's obfuscated name for its Response listeners (served: com.mcxiaoke.volley). */
package com.a.a;

public class m {

    /** Response.Listener. */
    public interface b<T> {
        void a(T response);
    }

    /** Response.ErrorListener. */
    public interface a_2 {
        void a(r error);
    }
}
