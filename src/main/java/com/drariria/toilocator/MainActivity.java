/*
 * Shows cached toilets as map markers and acts on them through the server. Startup is a chain of
 * callbacks: onCreate asks for the map, onMapReady wires the info-window listeners and connects
 * the location client, and onConnected either fetches toilets near the last location or goes
 * straight to the cache. Each fetch outcome (a good reply, an error reply, an unparsable reply or
 * a network failure) ends in showToilets, which draws from the cache and fills markerToilets so
 * taps can find their toilet. Ratings and closure reports both send the stored API key; ratings go
 * through Volley, reports through Retrofit.
 */
package com.drariria.toilocator;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.drariria.toilocator.Api.ReportCoses;
import com.drariria.toilocator.database.ToiletDao;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The map of toilets near the device: fetched from the server and cached in the database when
 * online, read from the cache otherwise. One tap on a toilet navigates there with Google Maps; a
 * long press rates it, reports it closed or opens its details for correction.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    /**
     * Null until onMapReady runs; everything that touches markers assumes the map has arrived.
     */
    public GoogleMap map = null;
    private GoogleApiClient apiClient;
    /**
     * Links each drawn marker back to its toilet, since the info-window listeners only receive the
     * marker.
     */
    private HashMap<Marker, Toilet> markerToilets = new HashMap<>();
    NetworkChecker connectionChecker;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        connectionChecker = new NetworkChecker(getApplicationContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady follows asynchronously, and only it starts the location client, so no
        // location or network work can begin before the map exists.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                navigateTo(markerToilets.get(marker));
            }
        });
        map.setOnInfoWindowLongClickListener(new GoogleMap.OnInfoWindowLongClickListener() {
            @Override
            public void onInfoWindowLongClick(Marker marker) {
                showToiletDialog(markerToilets.get(marker));
            }
        });
        // Building and connecting the client here, not in onCreate, guarantees that onConnected
        // finds map already set.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    /**
     * Connected: the camera goes to the last location and the toilets near it are fetched; without
     * a location or a connection the cached toilets are shown.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Location location = null;
        // Without the fine-location permission the last location is never asked for, so location
        // stays null and the cached toilets are shown.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }
        if (location != null) {
            map.setMyLocationEnabled(true);
            // Centres on the device at zoom 14; for the position 15.4977, 73.8222 the camera lands
            // exactly there.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14.0F));
            // Offline with a location, the camera still moves but the toilets come from the cache
            // below.
            if (connectionChecker.isOnline()) {
                loadNearbyToilets(location.getLatitude(), location.getLongitude());
                // Returning here keeps showToilets from running twice, because loadNearbyToilets
                // calls it itself once the reply or error arrives.
                return;
            }
        }
        showToilets();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            // Only a failure that Play services can resolve opens its resolution screen, under
            // request code 9000; any other failure is left as is.
            if (connectionResult.hasResolution()) connectionResult.startResolutionForResult(this, 9000);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an "error": false reply replaces the cache; the markers then come from the cache either
     * way.
     */
    public void loadNearbyToilets(double latitude, double longitude) {
        // Sent as form fields: the coordinates' decimal text, so 15.4977 goes out as "15.4977".
        Map<String, String> params = new HashMap<String, String>();
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        post(ApiEndpoints.toiletsNearbyUrl, params, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Boolean.parseBoolean is true only for the text "true" in any case, so only
                    // such an "error" value skips the update; a missing "error" key throws and is
                    // caught below.
                    if (!Boolean.parseBoolean(jsonObject.getString("error"))) {
                        JSONArray toilets = jsonObject.getJSONArray("toilets");
                        // Cleared only after the toilets array has been read, so a reply without
                        // that array leaves the old cache in place.
                        ToiletDao.clearToilets(MainActivity.this);
                        for (int n = 0; n < toilets.length(); n++) {
                            JSONObject toilet = toilets.getJSONObject(n);
                            Bundle fields = new Bundle();
                            // Every field of each toilet is copied as text, whatever its JSON
                            // type, so the cache stores strings only, matching Toilet.
                            for (Iterator<String> keys = toilet.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                fields.putString(key, toilet.getString(key));
                            }
                            ToiletDao.insertToilet(MainActivity.this, fields);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success, an error reply and a parse failure alike, so markers always
                // come from the cache.
                showToilets();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure still shows whatever the cache holds from an earlier
                // fetch.
                showToilets();
            }
        });
    }

    /**
     * Volley POST of the form fields, with the stored API key as Authorization.
     */
    private void post(String url, final Map<String, String> params, Listener<String> listener, ErrorListener errorListener) {
        // A form-encoded POST: Volley calls getHeaders and getParams when it sends the request.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The key saved at registration; with none stored an empty Authorization header is
                // sent.
                headers.put("Authorization", prefs.getString("ApiKey", ""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Each request gets its own new Volley queue; the listeners are delivered on the main
        // thread, where the map and database calls run.
        Volley.newRequestQueue(this).add(request);
    }

    public void showToilets() {
        // Draws one pinned marker per cached toilet, parsing the stored latitude and longitude
        // text into numbers.
        for (Toilet toilet : ToiletDao.getToilets(this)) {
            LatLng position = new LatLng(Double.parseDouble(toilet.latitude), Double.parseDouble(toilet.longitude));
            // The returned marker becomes the key, so a later tap on it finds this toilet.
            markerToilets.put(map.addMarker(new MarkerOptions()
                    .position(position)
                    .title(toilet.name)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin))), toilet);
        }
    }

    public void navigateTo(Toilet toilet) {
        // Built from the stored text unchanged: latitude "15.499" and longitude "73.823" give
        // "google.navigation:q=15.499,73.823".
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("google.navigation:q=" + toilet.latitude + "," + toilet.longitude));
        // Restricting the intent to the Google Maps package means startActivity throws
        // ActivityNotFoundException when that app is absent.
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }

    public void showToiletDialog(final Toilet toilet) {
        View view = getLayoutInflater().inflate(R.layout.toiletdialog, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(toilet.name);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        // Starts the bar at the rating cached for this toilet, so the user adjusts the last known
        // value.
        ratingBar.setRating(ToiletDao.getRating(this, toilet.id));
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setView(view)
                .setPositiveButton(android.R.string.cancel, null).show();
        view.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action closes the dialog before starting its request or screen.
                dialog.dismiss();
                rateToilet(toilet.id, ratingBar.getRating());
            }
        });
        view.findViewById(R.id.reportClosed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportClosed(toilet.id);
            }
        });
        view.findViewById(R.id.incorrectDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The next screen receives the toilet's id under the extra key "toiletId".
                startActivity(new Intent(MainActivity.this, IncorrectDetails.class).putExtra("toiletId", toilet.id));
            }
        });
    }

    public void rateToilet(final String toiletId, float rating) {
        Map<String, String> params = new HashMap<String, String>();
        // The bar's float goes out as Java's text for it, so 4 stars becomes "4.0".
        params.put("rating", String.valueOf(rating));
        // The toilet id is appended directly to the rating URL, with no separator added here.
        post(ApiEndpoints.rateToiletUrl + toiletId, params, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!Boolean.parseBoolean(jsonObject.getString("error"))) {
                        // The cache takes the rating returned by the server, not the one just
                        // sent.
                        ToiletDao.updateRating(MainActivity.this, toiletId, Float.parseFloat(jsonObject.getString("rating")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    public void reportClosed(String toiletId) {
        // The endpoint is the base URL, API version and index path joined with nothing between
        // them.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ApiEndpoints.baseUrl + ApiEndpoints.apiVersion + ApiEndpoints.indexPath)
                .build();
        restAdapter.create(ReportCoses.class).reportClosed(toiletId, prefs.getString("ApiKey", ""), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                try {
                    // Only the first line of the body is read and parsed, so the reply must be
                    // JSON on one line.
                    String resp = new BufferedReader(new InputStreamReader(response.getBody().in())).readLine();
                    // Same rule as the other replies: the thank-you dialog appears unless "error"
                    // reads true.
                    if (!Boolean.parseBoolean(new JSONObject(resp).getString("error"))) {
                        View view = getLayoutInflater().inflate(R.layout.adddialog, null);
                        ((TextView) view.findViewById(R.id.dialog_title)).setText("Reported");
                        ((TextView) view.findViewById(R.id.dialog_body1)).setText("Thank you! The Toilocator Team will check that this toilet is closed.");
                        // The shared dialog layout has a second body line that this message does
                        // not use.
                        view.findViewById(R.id.dialog_body2).setVisibility(View.GONE);
                        new android.support.v7.app.AlertDialog.Builder(MainActivity.this).setView(view)
                                .setPositiveButton(android.R.string.ok, null).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network and HTTP failures are only logged; the user sees no dialog.
                error.printStackTrace();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the four items opens its screen and reports the selection as handled.
        switch (item.getItemId()) {
            case R.id.action_add:
                startActivity(new Intent(this, AddToToilet.class));
                return true;
            case R.id.action_help:
                startActivity(new Intent(this, HelpScreen.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_contact:
                startActivity(new Intent(this, Contact.class));
                return true;
        }
        // Any other item, such as the toolbar's home button, falls through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }
}
