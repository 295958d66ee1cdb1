package com.drariria.toilocator.GCM;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.a.a.a.j;
import com.a.a.l;
import com.a.a.m;
import com.a.a.r;
import com.drariria.toilocator.ApiEndpoints;
import com.drariria.toilocator.R;
import com.drariria.toilocator.database.ToiletDao;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    SharedPreferences preferences;
    private String deviceId;

    private static final String[] topics = {"global"};

    private SharedPreferences defaultPreferences;

    public RegistrationIntentService() {
        super(TAG);
    }

    private void saveToken(String Token, int id, String apiKey) {
        ToiletDao.saveToken(this, Token, id, apiKey);
    }

    /**
     * Registers the device token with the server and stores the returned API key.
     *
     * @param token The device token.
     */
    private void registerDevice(final String token, String deviceId) {

        String REGISTRATIONurl = ApiEndpoints.registerUrl;

        l queue = j.a(this);
        com.a.a.a.i sr = new
                com.a.a.a.i(1, REGISTRATIONurl.toString(),
                new m.b<String>() {
                    @Override
                    public void a(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Boolean error = Boolean.parseBoolean(jsonObject.getString("error"));
                            Log.i("GCMINTENT", "Registration response received");
                            if (!error) {
                                String apiKey = jsonObject.getString("api_key");
                                saveToken(token, 1, apiKey);
                                preferences = PreferenceManager.getDefaultSharedPreferences
                                        (getApplicationContext());

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("ApiKey", apiKey);
                                editor.putBoolean("TokenLoaded", true);
                                editor.apply();

                                Intent registrationComplete = new Intent("sentTokenToServer");
                                sendBroadcast(registrationComplete);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new m.a_2() {

                    @Override
                    public void a(r error) {
                    }
                }) {

            @Override
            public Map<String, String> i() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> n() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("device_type", "android");
                params.put("device_id", token);

                return params;
            }
        };

        sr.a((Object) TAG);
        queue.a(sr);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        preferences = getSharedPreferences(getString(R.string.SHARED_PREF_KEY), Context.MODE_PRIVATE);
        try {

            defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);

            String SessionToken = defaultPreferences.getString("refreshedToken", "");

            System.out.println("SessionToken" + SessionToken);
            Log.i(TAG, "GCM Registration Token: " + SessionToken);
            registerDevice(SessionToken, deviceId);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            preferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }
}
