/* Stand-in for Google Analytics' Tracker: records each hit it is sent instead of uploading it. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public void send(Map<String, String> hit) {
        hits.add(hit);
        Log.i("Analytics", "hit " + hit);
    }
}
