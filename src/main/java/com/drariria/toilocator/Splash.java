/*
 * Routes each launch to the first setup step still pending, checking them in a fixed order and
 * closing itself once it has started the chosen screen. The intro flag lives in the app-named
 * preferences, while the push answer lives in the default preferences, so the two checks read
 * different stores.
 */
package com.drariria.toilocator;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;

/**
 * Opens the first screen that still applies: the intro, the push choice, the location permission,
 * then the map.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        // Any value other than "false", including the "true" default when nothing is stored, sends
        // the user to the intro.
        if (!"false".equals(getSharedPreferences(getString(R.string.SHARED_PREF_KEY), MODE_PRIVATE)
                .getString("user_first_time", "true"))) {
            next = Helper.class;
        } else if (!PreferenceManager.getDefaultSharedPreferences(this).contains("allow")) {
            next = EnablePush.class;
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            next = LocationPermission.class;
        } else {
            next = MainActivity.class;
        }
        startActivity(new Intent(this, next));
        // Finishing keeps the splash off the back stack; the setup screens open it again to pick
        // the next step.
        finish();
    }
}
