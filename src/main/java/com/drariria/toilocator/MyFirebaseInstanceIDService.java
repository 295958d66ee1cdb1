/*
 * Handles Firebase registration token refreshes. It stores the new token in the default
 * preferences under "refreshedToken", then starts RegistrationIntentService.
 */
package com.drariria.toilocator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drariria.toilocator.GCM.RegistrationIntentService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private SharedPreferences prefs;

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("refreshedToken", refreshedToken);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();

        //Displaying token on logcat
        System.out.println("Refreshed token:" + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        // The intent carries no extras; the token is held only in the preference saved above.
        startService(new Intent(this, RegistrationIntentService.class));
    }
}
