package com.drariria.toilocator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ApiServer;

/** Each test runs on a fresh install, with the API stand-in as the server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected ApiServer api;

    @Before
    public void startApi() throws Exception {
        app = RuntimeEnvironment.getApplication();
        api = ApiServer.start();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Registers this device at the server and stores its key, as registration does. */
    protected String registered() {
        String key = api.register("test-device");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ApiKey", key).commit();
        return key;
    }

    /** Grants fine location and sets the device's last known position. */
    protected void locatedAt(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected String toiletOnServer(String name, double latitude, double longitude) throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("name", name);
        fields.put("address", name + " street");
        fields.put("latitude", String.valueOf(latitude));
        fields.put("longitude", String.valueOf(longitude));
        return api.addToilet(fields);
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The text of this view in the latest dialog, or null. */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Gives replies that should not come time to arrive. */
    protected static void settle() throws Exception {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread, where replies arrive, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        fail("timed out");
    }
}
