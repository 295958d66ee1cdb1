/* Stand-in for Google Analytics' HitBuilders: event (f.a, f.a_2) and screen view (f.d) hits. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class f {

    /** EventBuilder. */
    public static class a {
        private final Map<String, String> hit = new HashMap<>();

        public a() {
            hit.put("type", "event");
        }

        public a a(String category) {
            hit.put("category", category);
            return this;
        }

        public a b(String action) {
            hit.put("action", action);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }

    public static class a_2 extends a {
    }

    /** ScreenViewBuilder. */
    public static class d {

        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("type", "screenview");
            return hit;
        }
    }
}
