/*
 * Lets the user correct a toilet's stored details and send them back to the server. onCreate binds
 * the form, wires the toggle and save buttons and asks for the map. Once the map is ready,
 * onMapReady builds a location API client and fetches the toilet whose id came in the "toiletId"
 * extra. The fetched fee, disabled and public flags go into shared int fields: showToilet paints
 * them as button drawables, the toggle listeners flip them, and sendUpdate posts them with the
 * edited name and the key from preferences. Save swaps its button for a spinner until a reply
 * brings the button back with a success dialog or a failure alert.
 */
package com.drariria.toilocator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.drariria.toilocator.Api.GetToiletDetails;
import com.drariria.toilocator.Api.IncorekttDetails;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IncorrectDetails extends AppCompatActivity  implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    EditText toiletNameText,addressText;
    ImageButton feeButton,disabledButton,publicButton;
    Button saveButton;
    ProgressBar progressBar;
    private LatLngBounds.Builder boundsBuilder;
    public GoogleMap map = null;
    private SupportMapFragment mapFragment;
    private String updateAction = "updateToilet", detailsExtraKey = "curentdetails";
    private GoogleApiClient googleApiClient;
    public String toiletName, updatedName;
    public String paidValue;
    public String handicapValue;
    public String publicValue;
    public String otherValue;
    /**
     * Shared between loadToiletDetails, which fills them from the reply, the toggle listeners,
     * which flip them, and sendUpdate, which sends them.
     */
    public int feeValue=0, disabledValue, publicAccessValue;
    public boolean feeSelected = false, publicSelected= false, disabledSelected=false;
    /**
     * Set by sendUpdate to 1 when none of the three flags is on, else 0.
     */
    public int noFeatures=0;
    SharedPreferences prefs;
    String apiKey;
    NetworkChecker connectionDetector;
    Boolean hasInternet = false;

    //load key from app preferences
    private void loadApiKey()
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to an empty string when no "ApiKey" entry exists.
        apiKey = prefs.getString("ApiKey", "");

    }


    /**
     * Needs map to be set already, since it is dereferenced right away; the details are loaded
     * only once the map is ready. The last three ints act as flags: 0 shows the inactive drawable
     * and any other value shows the active one. Callers pass the fee, disabled and public flags in
     * that order.
     */
    public void showToilet(double latitude, double longitude, String name, String address,
                           int availFacilities, int relatedRating, int ratingTotal) {


        LatLng pos = new LatLng(latitude, longitude);

        map.addMarker(new MarkerOptions()
                .position(pos)
                .title(name)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin)));


        // Moving first without animation puts the toilet in the center, so the following animation
        // only zooms in to level 16.
        map.moveCamera(CameraUpdateFactory.newLatLng(pos));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 16));
        map.getUiSettings().b(false);
        toiletNameText.setText(name);
        addressText.setText(address);
        if(availFacilities == 0) feeButton.setBackgroundResource(R.drawable.fee) ;
        else feeButton.setBackgroundResource(R.drawable.feeactive) ;
        if(relatedRating == 0) disabledButton.setBackgroundResource(R.drawable.disabled);
        else disabledButton.setBackgroundResource(R.drawable.disabledactive);
        if(ratingTotal == 0) publicButton.setBackgroundResource(R.drawable.publics);
        else publicButton.setBackgroundResource(R.drawable.publicactive );

    }


    @Override
    public void onConnectionSuspended(int i) {

    }
    public void showAlert(Context ctx, String title, String message, Boolean status) {
        // The OK listener is empty; the click still closes the dialog, as AlertDialog buttons do.
        AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }


    /**
     * Nothing is done on connect or on suspend; only failures are handled.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only failures that come with a resolution are acted on; others are ignored.
        if (connectionResult.hasResolution()) {
            try {
                // Opens the resolution screen that Google Play services offers; its result comes
                // back to this activity under request code 9000.
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The API client is built and the details loaded only once a map exists, so a map that
        // never loads means no client and an empty form.
        map = googleMap;
        Log.i("toilets", "map ready");
        buildApiClient();
        // Uses the same extra as the id captured in onCreate for saving, so load and save target
        // one toilet.
        loadToiletDetails(getIntent().getStringExtra("toiletId"));

    }

    //method to handle details updating

    public void sendUpdate(String toiletId)
    {

        if(toiletNameText.getText().toString() == toiletName)
        {
            updatedName = toiletName;
        }
        else
        {
            updatedName = toiletNameText.getText().toString();
        }

        // Example: fee 0, disabled 0 and public 0 give noFeatures 1; turning on any one of them
        // gives 0.
        if(feeValue == 0 && disabledValue == 0 && publicAccessValue ==0) noFeatures =1 ;
        else noFeatures = 0;

        // These locals shadow the fields: otherValue holds the fee flag and the local feeValue
        // holds the public flag. The call below therefore passes id, name, fee flag, disabled
        // flag, public flag, noFeatures and key, in that order.
        int otherValue = feeValue;
        int feeValue = publicAccessValue;
        int disabledVal = disabledValue;

        // A fresh adapter is built on each call; its endpoint is the base URL, API version and
        // index path from ApiEndpoints, joined with no separator added here.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ApiEndpoints.baseUrl + ApiEndpoints.apiVersion + ApiEndpoints.indexPath)
                .build();

        IncorekttDetails loadDetails = restAdapter.create(IncorekttDetails.class);
        loadDetails.updateToilet(toiletId,updatedName, String.valueOf(otherValue), String.valueOf((disabledVal)),
                String.valueOf(feeValue),String.valueOf(noFeatures), apiKey, new Callback<Response>() {
                    // Retrofit runs this callback on the main thread on Android, which lets it
                    // change the views directly.
                    @Override
                    public void success(Response response, Response response2) {
                        try {
                            // Only the first line of the body is read, so the reply JSON has to
                            // sit on one line; a reply spread over several lines fails to parse
                            // and ends in the failure alert.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));

                            String resp = reader.readLine();
                            JSONObject jsonObject = new JSONObject(resp);
                            // parseBoolean gives true only for the text "true" in any case, so
                            // "false", "0" or any other text counts as no error. A missing "error"
                            // key throws JSONException and leads to the failure alert.
                            Boolean hasError = Boolean.parseBoolean(jsonObject.getString("error"));
                            Log.i("toilets details", resp);
                            // After a server error, an exception or a failure callback, the spinner
                            // is swapped back to the save button too and the user is told.
                            if(!hasError)
                            {
                                progressBar.setVisibility(View.GONE);
                                saveButton.setVisibility(View.VISIBLE);
                                showUpdateDialog();
                            }
                            else showUpdateFailure();


                        } catch (IOException e) {
                            e.printStackTrace();
                            showUpdateFailure();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showUpdateFailure();
                        }



                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        showUpdateFailure();
                    }
                });
    }


    /**
     * Fetches one toilet by id with the preference key. On a reply without error, it copies the
     * fields into the form and the flag fields. An error reply, a failed request or an unreadable
     * body leaves the form as it was and is only logged.
     */
    public void loadToiletDetails(String toiletId)
    {

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ApiEndpoints.baseUrl + ApiEndpoints.apiVersion + ApiEndpoints.indexPath)
                .build();

        GetToiletDetails loadDetails = restAdapter.create(GetToiletDetails.class);
        loadDetails.getToilet(toiletId, apiKey, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                try {
                    // Uses the same one-line read and "error" check as sendUpdate.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));

                    String resp = reader.readLine();
                    JSONObject jsonObject = new JSONObject(resp);
                    Boolean hasError = Boolean.parseBoolean(jsonObject.getString("error"));
                    Log.i("toilets details", resp);
                    if(!hasError)
                    {
                        // A missing key throws JSONException, which is caught below; fields read
                        // before it keep their new values and nothing is shown.
                        JSONObject jsonDetails = jsonObject.getJSONObject("data");
                        // Kept in the field so sendUpdate can compare the edited name with the
                        // loaded one.
                        toiletName = jsonDetails.getString("name");
                        String address = jsonDetails.getString("address");
                        String slat = jsonDetails.getString("latitude");
                        String slng = jsonDetails.getString("longitude");
                        paidValue = jsonDetails.getString("paid");
                        handicapValue = jsonDetails.getString("handicap");
                        publicValue = jsonDetails.getString("public");
                        otherValue = jsonDetails.getString("other");

                        // Coordinates arrive as strings; showToilet places the marker at the
                        // parsed values.
                        double lat = Double.parseDouble(slat);
                        double lng = Double.parseDouble(slng);

                        // Because the toggle listeners flip these flags and sendUpdate sends them,
                        // the form starts from the server's values.
                        feeValue = Integer.parseInt(paidValue);
                        disabledValue = Integer.parseInt(handicapValue);
                        publicAccessValue = Integer.parseInt(publicValue);

                        // Runs in the callback of the request that the map-ready callback sent,
                        // so map is set.
                        showToilet(lat, lng, toiletName, address, feeValue, disabledValue, publicAccessValue);

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });

    }

    /**
     * Brings back the save button in place of the spinner before alerting, so the user can try
     * again.
     */
    public void showUpdateFailure()
    {
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        showAlert(this, "Update Failed", "the details could not be saved, please try again", false);
    }

    public void showUpdateDialog()
    {
        View alertDialogView = getLayoutInflater().inflate(R.layout.updatetadialog, null);


        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        builder.setView(alertDialogView);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int whichButton) {
                di.dismiss();
            }
        });

        // Set up the buttons

        builder.create();
        // show() creates the dialog from the builder and displays it.
        builder.show();
    }

    /**
     * This method implements button listeners of fee button,
     * public access button and disabled access button
     *
     */

    public void setButtonListeners()
    {


        // Each listener flips its flag between 0 and 1 and swaps the drawable to match. Any value
        // other than 1 counts as off here, so a 2 from the server becomes 1 on the first tap and
        // keeps the active drawable.
        feeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(feeValue==1)
                {
                    feeValue = 0;
                    feeButton.setBackgroundResource(R.drawable.fee);
                }
                else
                {
                    feeValue = 1;
                    feeButton.setBackgroundResource(R.drawable.feeactive);
                }

            }
        });

        // The public and disabled listeners also keep their matching boolean in step with the
        // flag.
        publicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(publicAccessValue == 1)
                {
                    publicAccessValue = 0;
                    publicButton.setBackgroundResource(R.drawable.publics);
                    publicSelected = false;
                }
                else
                {
                    publicAccessValue = 1;
                    publicButton.setBackgroundResource(R.drawable.publicactive);
                    publicSelected = true;
                }

            }
        });

        disabledButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(disabledValue == 1)
                {
                    disabledValue = 0;
                    disabledButton.setBackgroundResource(R.drawable.disabled);
                    disabledSelected = false;
                }
                else
                {
                    disabledValue = 1;
                    disabledButton.setBackgroundResource(R.drawable.disabledactive);
                    disabledSelected = true;
                }

            }
        });
    }

    protected synchronized void buildApiClient()
    {
        // Registers this activity for both connection callbacks, so results arrive at onConnected
        // and onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views are bound before the listeners that use them, and the key is
        // loaded before the map-ready callback's loadToiletDetails sends it.
        setContentView(R.layout.activity_incorrect_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toiletNameText = (EditText) findViewById(R.id.toiletName);
        addressText = (EditText) findViewById(R.id.addressT);
        feeButton = (ImageButton) findViewById(R.id.feeT);
        disabledButton = (ImageButton) findViewById(R.id.disabled_accessT);
        publicButton = (ImageButton) findViewById(R.id.public_accessT);
        connectionDetector = new NetworkChecker(getApplicationContext());
        progressBar = (ProgressBar) findViewById(R.id.updateProgress);

        saveButton = (Button) findViewById(R.id.toiletAdd);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.inCorrect);
        // Map setup is asynchronous; the details are requested once the map is ready.
        mapFragment.getMapAsync(this);
        boundsBuilder = new LatLngBounds.Builder();

        //loading toilet details
        final String toiletId = getIntent().getStringExtra("toiletId");

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checked on each tap, so a connection lost after the screen opened is caught
                // before anything is sent.
                hasInternet = connectionDetector.isOnline();
                if(hasInternet)
                {
                    // While the button is hidden it can't be tapped again, until a reply or
                    // failure brings it back.
                    saveButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    sendUpdate(toiletId);
                }
                else
                {
                    showAlert(IncorrectDetails.this, "Internet Connection Problem", "please check your internet connection", true);
                }
            }
        });
        loadApiKey();

        setButtonListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity and returns to whatever started it, rather than opening a
        // parent screen.
        boolean success = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                IncorrectDetails.this.finish();
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

}
