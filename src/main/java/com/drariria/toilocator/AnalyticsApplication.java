package com.drariria.toilocator;

import android.app.Application;
import android.content.Context;

public class AnalyticsApplication extends Application {
    private com.google.android.gms.analytics.i tracker;

    /**
     * Created on first call and then reused; synchronized so simultaneous first calls share one
     * tracker.
     */
    synchronized public com.google.android.gms.analytics.i getTracker(){
        if(tracker == null){
            tracker = com.google.android.gms.analytics.e.a((Context) this).a(R.xml.global_tracker);

        }
        return tracker;
    }
}
