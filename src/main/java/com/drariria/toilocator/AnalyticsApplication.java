/*
 * Holds one analytics tracker for the whole app, created lazily from the global_tracker
 * configuration; synchronized getTracker makes concurrent first calls share a single tracker.
 */
package com.drariria.toilocator;

import android.app.Application;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private Tracker tracker;

    synchronized public Tracker getTracker(){
        if(tracker == null){
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);

        }
        return tracker;
    }
}
