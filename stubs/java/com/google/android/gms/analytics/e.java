/* Stand-in for Google Analytics' GoogleAnalytics: hands out trackers that keep what they are sent. */
package com.google.android.gms.analytics;

import android.content.Context;

public class e {
    private final Context context;

    private e(Context context) {
        this.context = context;
    }

    public static e a(Context context) {
        return new e(context);
    }

    /** A new tracker, configured by the given XML resource. */
    public i a(int configResId) {
        context.getResources().getXml(configResId).close();
        return new i();
    }
}
