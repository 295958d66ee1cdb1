/*
 * Lets the user place a new toilet on a map and send it to the server. onCreate binds the views
 * and registers map callbacks. When the map is ready, the activity builds and connects a location
 * client; its onConnected drops a draggable pin at the last known fix and starts a reverse-geocode
 * lookup that fills the address field. Dragging the pin repeats the lookup for the new spot. The
 * add button checks connectivity and that a position is known, then submitToilet and
 * sendToiletToServer post the shared position, name, address and toggle fields and close the
 * screen on a success reply.
 */
package com.drariria.toilocator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.drariria.toilocator.Api.AddToilet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddToToilet extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
    /**
     * Set by onConnected from the last fix or by reverseGeocode; they stay null until one of them
     * runs, which the add button checks before sending.
     */
    public Double latitude,longitude;
    public GoogleMap googleMap = null;
    public String address,toiletName;
    private MapView mapView;
    private String tag = "addTotoilets";
    private GoogleApiClient apiClient;
    private LatLngBounds.Builder boundsBuilder;
    RequestQueue requestQueue;
    Button addButton;
    private Tracker tracker;
    EditText nameField;
    EditText addressField;
    SharedPreferences prefs;
    String apiKey;
    /**
     * Each toggle value is 1 while its button is selected and 0 otherwise; submitToilet sets
     * accessValue to 1 only when none of the three is selected.
     */
    public int feeValue = 0,publicValue = 0,disabledValue = 0,accessValue = 0;
    /**
     * Selection flags that mirror the toggle values and decide which drawable each button shows.
     */
    public boolean feeSelected = false;
    public boolean publicSelected = false;
    public boolean disabledSelected = false;
    ImageButton feeButton;
    ImageButton publicButton;
    ImageButton disabledButton;
    /**
     * The progress dialog showDialog opened last, kept so hideProgressDialog can close it when the
     * reply or failure arrives.
     */
    ProgressDialog progressDialog;
    android.support.v7.app.AlertDialog alertDialog;
    NetworkChecker connectionChecker;
    /**
     * Codes passed to showDialog as its type and buttonCount; showDialog treats type 1 as a
     * progress dialog and type 2 as an alert.
     */
    final int dialogTypeProgress = 1;
    final int dialogTypeAlert = 1;
    final int buttonCountOne = 2;
    final int buttonCountTwo = 2;
    final int dialogTypeNone = 1;
    /**
     * Refreshed from the connection checker on each tap of the add button.
     */
    Boolean isOnline = false;



    /**
     * Picks the dialog by type: 1 builds and shows a new progress dialog stored in progressDialog,
     * and 2 builds an alert whose OK button dismisses it when buttonCount is 1. Any other type
     * shows nothing.
     */
    private void showDialog(String titlestring, String bodystring,int type,int buttonCount) {
        switch (type) {
            case 1:// ShowProgress Dialog
                progressDialog = new ProgressDialog(AddToToilet.this);
                progressDialog.setTitle(titlestring);
                progressDialog.setMessage(bodystring);
                progressDialog.show();
                break;
            case 2:// ShowAlert Dialog
                try {
                    alertDialog = new android.support.v7.app.AlertDialog.Builder(AddToToilet.this).create();
                    alertDialog.setTitle(titlestring);
                    alertDialog.setMessage(bodystring);

                    if (buttonCount == 1) {
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                alertDialog.dismiss();
                            }
                        });
                    } else if (buttonCount == 2) {
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                    }
                    alertDialog.show();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers two map callbacks. The activity's own onMapReady starts the location client; the
     * inline one stores the map and turns on the my-location layer when either location permission
     * is granted.
     */
    private void setupMap() {
        mapView.getMapAsync(this);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                AddToToilet.this.googleMap = googleMap;
                AddToToilet.this.googleMap.getUiSettings().a(false);
                if (ActivityCompat.checkSelfPermission(AddToToilet.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(AddToToilet.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                    AddToToilet.this.googleMap.setMyLocationEnabled(true);
                }
            }
        });

        // Initialises the maps library so its factories, such as CameraUpdateFactory and
        // BitmapDescriptorFactory, can be used before the map arrives.
        MapsInitializer.initialize(this);
    }
    /**
     * Reads the key saved under ApiKey in the default shared preferences, falling back to an empty
     * string; the value is sent with each submission.
     */
    private void loadApiKey(){
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        apiKey = prefs.getString("ApiKey", "");

    }

    private void connectApiClient() {
        apiClient.connect();
    }

    /**
     * Dismisses only a progress dialog that exists and is showing, so every outcome path of a
     * submission can call it.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the progress dialog and alerts the user; the activity stays open so the submission
     * can be retried.
     */
    private void showSubmitFailure() {
        hideProgressDialog();
        showAlert(this, "Adding Failed", "the toilet could not be sent, please try again", false);
    }
    /**
     * Stores the given point as the toilet position, then queues a GET to the geocoding service.
     * The reply goes to parseAddress; an error reply is ignored and leaves the address as it was.
     */
    public void reverseGeocode(double lat, double lng) {

        this.latitude = lat;
        this.longitude = lng;
        System.out.println("loca" + lat +"  &  "+lng);

        // Coordinates use Java's default double text, so 51.5 and -0.12 give latlng=51.5,-0.12.
        String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng;
        // One queue serves every lookup of this screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        Listener<String> stringListener = new Listener<String>() {
            @Override
            public void onResponse(String s) {

                parseAddress(s);
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        };

        // Volley hands the raw body to the listener on the main thread, so parseAddress may update
        // the address field directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, stringListener, errorListener);
        requestQueue.add(stringRequest);

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Shows a platform alert whose OK button only closes it; isSuccess does not change what is
     * shown.
     */
    public void showAlert(
            Context context,
            String title,
            String message,
            Boolean isSuccess) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        alertDialog.show();
    }


    /**
     * Runs once the location client connects. With a granted location permission and a known last
     * fix, it stores the fix, drops the pin, centres the camera and starts the address lookup.
     * Without a permission or a fix, nothing happens, and latitude stays null, so the add button
     * reports a location problem.
     */
    @Override
    public void onConnected(Bundle bundle) {

        if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (location != null) {

                // These are the values the add button checks and the submission sends, unless a
                // later drag of the pin replaces them.
                this.latitude = location.getLatitude();
                this.longitude = location.getLongitude();

                String text = "Latitude : " + String.valueOf(location.getLatitude()) + " Longitude : " + String.valueOf(location.getLongitude());
                System.out.println("loca" + text);
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                // A fresh bounds builder holds just this one pin.
                boundsBuilder = new LatLngBounds.Builder();
                // The pin is draggable; a finished drag reaches the onMarkerDragEnd listener set
                // in onMapReady, which looks up the new spot.
                boundsBuilder.include(googleMap.addMarker(new MarkerOptions()
                        .position(latLng).title("")
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin))
                        .draggable(true)
                ).getPosition());

                int padding = 0; // offset from edges of the map in pixels
                CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding);
                googleMap.getUiSettings().b(false);
                googleMap.setMyLocationEnabled(true);
                reverseGeocode(this.latitude, this.longitude);
                if (null != googleMap) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F));
                }
                Log.i("toilets", "marker added");

            }
        }
    }

    /**
     * When Play services offers a resolution, it is started with request code 9000; otherwise the
     * failure is ignored and no location is fetched.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // googleMap is assigned before the client is created and connected, because onConnected
        // dereferences googleMap to add the marker.
        this.googleMap = googleMap;
        createApiClient();
        connectApiClient();
        // Each finished drag passes the pin's new place to reverseGeocode, which updates latitude
        // and longitude at once, before the address reply returns.
        this.googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // look up the address where the marker was dropped
                LatLng latLng = marker.getPosition();
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
                reverseGeocode(latitude, longitude);
            }


        });
    }

    /**
     * Builds a client for the fused location API with this activity as both connection and failure
     * listener; onMapReady calls it just before connecting.
     */
    protected synchronized void createApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }



    /**
     * Takes the first result's formatted_address from the geocoding JSON and shows it in the
     * address field. Malformed JSON, a missing key or an empty results array throws JSONException,
     * which is printed and leaves the previous address in place.
     */
    public void parseAddress(String s){

        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(s);
            JSONArray res = jsonObj.getJSONArray("results");
            JSONObject c = res.getJSONObject(0);
            String address = c.getString("formatted_address");
            // The address is plain text, kept as it is, '+' and '%' included.
            this.address = address;
            addressField.setText(this.address);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows the custom dialog layout with the given title and first body text, hiding the second
     * body text. Pressing OK closes the dialog and then the activity.
     */
    public void showDialogAndFinish(String title,String text1){
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.adddialog, null);
        TextView dialog_title = (TextView) alertLayout.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        TextView dialog_body1 = (TextView) alertLayout.findViewById(R.id.dialog_body1);
        TextView dialog_body2 = (TextView) alertLayout.findViewById(R.id.dialog_body2);
        dialog_body2.setVisibility(View.GONE);
        dialog_body1.setText(text1);

        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
        alert.setView(alertLayout);

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }

        });
        alert.create();/* create and show the alert dialog */
        alert.show();
    }
    /**
     * Shows the custom dialog layout with the texts set in the layout itself; OK only closes it.
     * onCreate calls this when the screen opens.
     */
    public void showInfoDialog(){
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.adddialog, null);
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
        alert.setView(alertLayout);

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        alert.create();/* create and show the alert dialog */
        alert.show();
    }

    /**
     * Logs an analytics event, opens the progress dialog, fills toiletName and accessValue, then
     * hands off to sendToiletToServer.
     */
    public void submitToilet(){
        System.out.println("loca" + latitude +"  &  "+longitude);
        // Create your analytics event
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Toilocator")
                .setAction("Add Toilet")
                .build());
        // The progress dialog opens before the request and is dismissed when the reply or the
        // failure arrives.
        showDialog("Adding Toilet","Sending info to Toilocator Team",dialogTypeProgress,buttonCountTwo);
        // An empty name field sends the name Toilet.
        if (nameField.getText().toString().isEmpty()){
            this.toiletName = "Toilet";
        }else{
            this.toiletName = nameField.getText().toString();
        }
        // For example, with fee, public and disabled all unselected, accessValue is 1; selecting
        // any one of them makes it 0.
        if (!this.feeSelected && !this.publicSelected && !this.disabledSelected) {
            this.accessValue = 1;
        }else{
            this.accessValue = 0;
        }
        sendToiletToServer();
    }

    /**
     * Builds a Retrofit adapter on the endpoint made from the ApiEndpoints base URL, version and
     * path, and calls addToilet with every value as a string. A reply is checked by
     * handleResponse; a transport failure shows the failure alert.
     */
    public void sendToiletToServer(){
        final RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ApiEndpoints.baseUrl + ApiEndpoints.apiVersion + ApiEndpoints.indexPath)
                .build();
        AddToilet api = restAdapter.create(AddToilet.class);
        // Arguments are positional in the order fee, disabled, public, then access, which differs
        // from the field order. The add button sends only once a fix or marker move has set
        // latitude and longitude.
        api.addToilet(String.valueOf(this.latitude), String.valueOf(this.longitude), this.toiletName,
                this.address, String.valueOf(this.feeValue), String.valueOf(this.disabledValue),String.valueOf(this.publicValue),
                String.valueOf(this.accessValue), String.valueOf("0"), this.apiKey,new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleResponse((Response) o, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                showSubmitFailure();
            }
            // Reads only the first line of the body as a JSON object and checks its error field.
            // parseBoolean gives true only for "true" in any case, so "false" or any other text
            // counts as success. A missing error key throws JSONException and counts as a failure.
            private void handleResponse(Response response,Response response1){
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(
                                new InputStreamReader(response.getBody().in()));
                        String s = reader.readLine();
                        JSONObject jsonObj = new JSONObject(s);
                        Boolean ERROR = Boolean.parseBoolean(jsonObj.getString("error"));
                        // On an error reply or an IO or JSON failure, the user is told and the
                        // activity stays open.
                        if (!ERROR) {
                            hideProgressDialog();
                            showDialogAndFinish("Success","Good news! a new Toilet has been added and sent to the Toilocator Team for verification.");
                        } else {
                            showSubmitFailure();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showSubmitFailure();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSubmitFailure();
                    }
                }
        });
    }

    /**
     * Each of the three buttons flips its own flag and its value between 0 and 1 and swaps its
     * background between the plain and active drawable; submitToilet reads the values when
     * sending.
     */
    public void setupToggleButtons(){
        feeButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (feeSelected) {
                feeValue = 0;
                feeButton.setBackgroundResource(R.drawable.fee);
                feeSelected = false;
            } else {
                feeValue = 1;
                feeButton.setBackgroundResource(R.drawable.feeactive);
                feeSelected = true;
            }
        }

    });
        publicButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (publicSelected) {
                publicValue = 0;
                publicButton.setBackgroundResource(R.drawable.publics);
                publicSelected = false;
            } else {
                publicValue = 1;
                publicButton.setBackgroundResource(R.drawable.publicactive);
                publicSelected = true;
            }
        }

    });
        disabledButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (disabledSelected) {
                disabledValue = 0;
                disabledButton.setBackgroundResource(R.drawable.disabled);
                disabledSelected = false;
            } else {
                disabledValue = 1;
                disabledButton.setBackgroundResource(R.drawable.disabledactive);
                disabledSelected = true;
            }
        }

    });
    }
    /**
     * Inflates the screen, shows the info dialog, binds the views, starts the map setup, then
     * wires the add button, loads the API key and sets up the toggles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_toilet);
        Toolbar myToolbar1 = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showInfoDialog();
        addressField = (EditText)findViewById(R.id.address);
        nameField = (EditText)findViewById(R.id.NameOfToilet);
        connectionChecker = new NetworkChecker(getApplicationContext());
        mapView = (MapView)findViewById(R.id.addToilet1);
        // The MapView needs the activity's lifecycle calls: onCreate is forwarded here, and
        // onResume, onPause, onDestroy and onLowMemory forward the rest below.
        mapView.onCreate(savedInstanceState);
        setupMap();
        boundsBuilder = new LatLngBounds.Builder();
        addButton = (Button)findViewById(R.id.addToilet);
        addressField = (EditText)findViewById(R.id.address);
        feeButton = (ImageButton)findViewById(R.id.fee);
        publicButton = (ImageButton)findViewById(R.id.public_access);
        disabledButton = (ImageButton)findViewById(R.id.disabled_access);
        // Buttons start with their plain drawables, matching the false flags and 0 values.
        feeButton.setBackgroundResource(R.drawable.fee);
        disabledButton.setBackgroundResource(R.drawable.disabled);
        publicButton.setBackgroundResource(R.drawable.publics);
        // The tracker comes from the application class, which creates it on first use.
        tracker = ((AnalyticsApplication) getApplication()).getTracker();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked on every tap. When offline, or while no position is
                // known, an alert is shown and nothing is sent.
                isOnline = connectionChecker.isOnline();
                if (isOnline && latitude == null) {
                    showAlert(AddToToilet.this,
                            "Location Problem",
                            "your location is not known yet, please check your location settings",
                            true);
                } else if (isOnline) {
                    submitToilet();
                } else {
                    showAlert(AddToToilet.this,
                            "Internet Connection Problem",
                            "please check your internet connection",
                            true);
                }
            }
        });
        loadApiKey();
        setupToggleButtons();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * The toolbar's up arrow closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // A screen-view hit is sent on each resume, including the first.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


}
