/* Stand-in for Google Analytics' GoogleAnalytics: hands out trackers that keep what they are sent. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context);
    }

    /** A new tracker, configured by the given XML resource. */
    public Tracker newTracker(int configResId) {
        context.getResources().getXml(configResId).close();
        return new Tracker();
    }
}
