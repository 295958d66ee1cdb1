/*
 * Runs on an IntentService worker thread, reads the token saved under refreshedToken in the
 * default shared preferences and posts it with Volley to the register URL as device_id, with
 * device_type android. When the response's error field is not true, the returned api_key is
 * written to the token table row with id 1 and to default preferences as ApiKey with TokenLoaded
 * set, then a sentTokenToServer broadcast is sent. The preferences field is pointed first at the
 * app's named preferences and later at the default ones, depending on the step.
 */
package com.drariria.toilocator.GCM;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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

    /**
     * Delegates to ToiletDao, which updates the token row with the given id or inserts one when no
     * such row exists.
     */
    private void saveToken(String Token, int id, String apiKey) {
        ToiletDao.saveToken(this, Token, id, apiKey);
    }

    /**
     * Registers the device token with the server and stores the returned API key.
     *
     * @param token The device token.
     */
    private void registerDevice(final String token, String deviceId) {
        // A new queue is built on each call; the request runs asynchronously, so onHandleIntent
        // returns before any response, and Volley runs the listeners on the main thread.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest sr = new
                StringRequest(Request.Method.POST, ApiEndpoints.registerUrl,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // parseBoolean gives true only for the text true, ignoring case, so
                            // false or any other string counts as success; a missing error key
                            // makes getString throw JSONException, which the catch only prints.
                            Boolean error = Boolean.parseBoolean(jsonObject.getString("error"));
                            Log.i("GCMINTENT", "Registration response received");
                            if (!error) {
                                String apiKey = jsonObject.getString("api_key");
                                // The row id is fixed at 1, so each new registration overwrites
                                // the same token row rather than adding another.
                                saveToken(token, 1, apiKey);
                                // This replaces the named preferences assigned in onHandleIntent
                                // with the default preferences.
                                preferences = PreferenceManager.getDefaultSharedPreferences
                                        (getApplicationContext());

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("ApiKey", apiKey);
                                editor.putBoolean("TokenLoaded", true);
                                editor.apply();

                                // Receivers registered for the action sentTokenToServer learn that
                                // the API key has been stored.
                                Intent registrationComplete = new Intent("sentTokenToServer");
                                sendBroadcast(registrationComplete);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            // Sets the form content type explicitly, while getParams below supplies the fields
            // that form the body.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // device_id carries the token argument; the deviceId parameter is not used.
                params.put("device_type", "android");
                params.put("device_id", token);

                return params;
            }
        };

        sr.setTag(TAG);
        queue.add(sr);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Named preferences are opened before the try so the catch block can record
        // sentTokenToServer as false in them.
        preferences = getSharedPreferences(getString(R.string.SHARED_PREF_KEY), Context.MODE_PRIVATE);
        try {

            defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);

            // An empty string is posted as the token when nothing has been stored under
            // refreshedToken.
            String SessionToken = defaultPreferences.getString("refreshedToken", "");

            System.out.println("SessionToken" + SessionToken);
            Log.i(TAG, "GCM Registration Token: " + SessionToken);
            registerDevice(SessionToken, deviceId);
        } catch (Exception e) {
            // Only exceptions thrown while building and queuing the request arrive here; network
            // and JSON failures happen later inside the listeners.
            Log.d(TAG, "Failed to complete token refresh", e);
            preferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }
}
