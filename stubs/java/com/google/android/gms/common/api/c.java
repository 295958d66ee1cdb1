/*
 * Stand-in for Play services' GoogleApiClient. There is no Play services process to bind to, so
 * connecting succeeds at once: the connection callbacks run on the main thread after e() returns.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class c {
    public final Context context;
    private final List<b> connectionCallbacks;

    c(Context context, List<b> connectionCallbacks) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
    }

    /** Connects. */
    public void e() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (b callbacks : connectionCallbacks) {
                    callbacks.a((Bundle) null);
                }
            }
        });
    }

    /** ConnectionCallbacks. */
    public interface b {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    /** OnConnectionFailedListener. */
    public interface c_2 {
        void a(com.google.android.gms.common.ConnectionResult result);
    }

    /** Builder. */
    public static class a_2 {
        private final Context context;
        private final List<b> connectionCallbacks = new ArrayList<>();

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(b callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public a_2 a(c_2 listener) {
            return this;
        }

        public a_2 a(Api api) {
            return this;
        }

        public c b() {
            return new c(context, connectionCallbacks);
        }
    }
}
