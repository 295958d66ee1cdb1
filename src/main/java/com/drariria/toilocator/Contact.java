/*
 * Contact form screen where the user types a name, email and message and picks a subject from a
 * spinner. Each tap on submit checks connectivity, loads the API key from default shared
 * preferences, snapshots and validates the fields, and only when nothing was flagged shows a
 * progress dialog and posts the form with Retrofit. The callback parses the first line of the
 * reply as JSON, then either clears the fields and shows a thank-you dialog or shows a failure
 * alert, closing the stored progress dialog on every outcome. The subject, the cancel flag and the
 * focus view are instance state shared by the spinner listener, validation and the click handler.
 */
package com.drariria.toilocator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drariria.toilocator.Api.SendContact;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Contact extends AppCompatActivity {
    private Spinner subjectSpinner;
    android.support.v7.app.AlertDialog alertDialog;
    /**
     * Kept in a field so dismissProgress can close the dialog created in showDialog; it stays null
     * until the first send, and each new progress dialog replaces the reference.
     */
    ProgressDialog progressDialog;
    /**
     * Label text of the selected spinner item, written by the spinner listener and read by
     * validateFields and sendContactInfo; it holds "Subject" while the placeholder row is
     * selected.
     */
    private String subject;
    private TextView subjectView;
    EditText nameField, emailField, messageField;
    Button submitButton;
    /**
     * Snapshot of the three text fields, refilled by readFields on every tap and sent as is by
     * sendContactInfo.
     */
    public String name, email, message;
    /**
     * Re-read from default shared preferences under "ApiKey" on every tap, falling back to an
     * empty string when the key is absent.
     */
    String apiKey;
    NetworkChecker connectionDetector;
    SharedPreferences prefs;
    private Tracker analyticsTracker;
    private String screenName = "conactUs";
    /**
     * Set by validateFields when this tap's check finds a problem; the tap sends only while it
     * stays false.
     */
    boolean cancel = false;
    /**
     * Last field that validateFields flagged; the click handler moves focus here when the send is
     * cancelled. It is not reset between taps, but a cancelled tap always overwrites it.
     */
    View focusView = null;

    /**
     * Refreshed from NetworkChecker at the start of every tap, before any field is read.
     */
    Boolean isConnected = false;

    //--------------------------------------------------------------------------------------------------
    //Dialog types
    //--------------------------------------------------------------------------------------------------
    final int dialogTypeProgress = 1;
    /**
     * The type constants share values: Progress, Cancel and Default are all 1, while Ok and
     * NonCancel are both 2, so showDialog tells them apart by value alone and passing
     * dialogTypeCancel shows a progress dialog.
     */
    final int dialogTypeCancel = 1;
    final int dialogTypeOk = 2;
    /**
     * The click handler passes dialogTypeNonCancel (2) as the listener choice, which showDialog
     * reads only for the OK type and ignores for a progress dialog.
     */
    final int dialogTypeNonCancel = 2;
    final int dialogTypeDefault = 1;

    // Map for subject spinner names and values
    LinkedHashMap<String, String> subjectOptions = new LinkedHashMap<String, String>() {
    {
        // LinkedHashMap keeps insertion order, so the spinner lists these labels in this order
        // with the "Subject" placeholder at position 0, which validateFields rejects.
        put("0", "Subject");
        put("1", "Suggestion");
        put("2", "Complain");
        put("3", "Feature request");
        put("4", "Bug report");
        }
    };

    //--------------------------------------------------------------------------------------------------
    // Method to show dialog as per its type with specified title and message
    //--------------------------------------------------------------------------------------------------
    private void showDialog(String title, String message, int dialogType, int dialogOkOnClickListener) {
        // Only the values 1 and 2 match a case; any other type returns without showing anything.
        switch (dialogType) {
            case dialogTypeProgress:
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(title);
                progressDialog.setMessage(message);
                progressDialog.show();
                break;
            case dialogTypeOk:
                try {
                    // Stored in the alertDialog field so the dismiss listener below can reach it.
                    alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
                    alertDialog.setTitle(title);
                    alertDialog.setMessage(message);
                    // Listener choice 1 gives an OK button that dismisses the dialog explicitly; 2
                    // gives an OK button with an empty handler, which an AlertDialog button still
                    // closes on tap; any other value shows the alert with no button.
                    if(dialogOkOnClickListener == 1) {
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                    else if(dialogOkOnClickListener == 2) {
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                    alertDialog.show();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //--------------------------------------------------------------------------------------------------
    // METHOD TO SETUP THE SUBJECT SPINNER
    //--------------------------------------------------------------------------------------------------
    private void setupSubjectSpinner() {
        // Copies the labels in insertion order, so spinner position N matches the Nth put above;
        // for example position 4 is "Bug report".
        String[] subjectValues = subjectOptions.values().toArray(new String[subjectOptions.size()]);
        // Both overrides only defer to ArrayAdapter, so the rows render with the stock dropdown
        // item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, subjectValues) {
            @Override
            public View getDropDownView(int pos, View cnvtView, ViewGroup prnt) {
                return super.getDropDownView(pos, cnvtView, prnt);
            }

            @Override
            public View getView(int pos, View cnvtView, ViewGroup prnt) {
                return super.getView(pos, cnvtView, prnt);
            }
        };
        subjectSpinner.setAdapter(adapter);
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Both branches store the selected label as subject, placeholder included;
                // validateFields later singles out the placeholder by comparing against "Subject".
                if(!arg0.getItemAtPosition(position).equals("Subject")) {
                    subject = arg0.getItemAtPosition(position).toString();
                    for(Map.Entry<String, String> entry : subjectOptions.entrySet()) {
                        if(subjectOptions.equals(entry.getValue())) {
                            return;
                        }
                    }
                } else {
                    subject = arg0.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    //--------------------------------------------------------------------------------------------------
    //Clearing input code
    //--------------------------------------------------------------------------------------------------
    private void clearFields() {
        // Runs only after a successful send; the subject spinner keeps its current selection.
        nameField.setText("");
        emailField.setText("");
        messageField.setText("");
    }

    //--------------------------------------------------------------------------------------------------
    // Load api key in a variable
    //--------------------------------------------------------------------------------------------------
    private void loadApiKey() {
        // Reading the preferences on each tap means a key saved after this screen opened is still
        // used on the next send.
        prefs = PreferenceManager.getDefaultSharedPreferences(Contact.this);
        apiKey = (prefs.getString("ApiKey", ""));
        Log.i("apikeyprfs", "api key loaded");
    }
    //--------------------------------------------------------------------------------------------------
    // Getting values from EditTexts
    //--------------------------------------------------------------------------------------------------
    private void readFields() {
        // The values must be captured before validateFields and sendContactInfo, which both work
        // on these strings rather than the views; chaining validation here gives the click handler
        // a fresh cancel flag.
        name = nameField.getText().toString();
        email = emailField.getText().toString();
        message = messageField.getText().toString();
        validateFields();
    }
    //--------------------------------------------------------------------------------------------------
    // Validating Input Fields
    //--------------------------------------------------------------------------------------------------
    private void validateFields() {
        // Clearing the flag and the old error marks first makes each tap judge only the current
        // input.
        cancel = false;
        nameField.setError(null);
        emailField.setError(null);
        messageField.setError(null);

        // Checking for empty name
        if (TextUtils.isEmpty(name)) {
            // The checks never stop early and each one that fails overwrites focusView, so focus
            // goes to the last failing field in the order name, email, subject, message; an empty
            // name and an empty message leave focus on the message field.
            nameField.setError(getString(R.string.error_field_required));
            focusView = nameField;
            cancel = true;
        }
        // Checking for empty email
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        }
        else if(!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            emailField.setError("Invalid Email Address");
            focusView = emailField;
            cancel = true;
        }
        // Checking for empty subject
        if(subject.equals("Subject")) {
            // The selected row comes from simple_spinner_dropdown_item, a TextView subclass, so
            // the cast holds and the error mark appears on the spinner itself.
            subjectView = (TextView) subjectSpinner.getSelectedView();
            subjectView.setError(getString(R.string.error_field_required));
            focusView = subjectView;
            cancel = true;
        }
        // Checking for empty message
        if (TextUtils.isEmpty(message)) {
            messageField.setError(getString(R.string.error_field_required));
            focusView = messageField;
            cancel = true;
        }
    }

    //--------------------------------------------------------------------------------------------------
    // Api Calling
    //--------------------------------------------------------------------------------------------------
    private void sendContactInfo() {
            // The "Contact Us" event is logged before the request is made, so it counts attempts
            // whether or not they succeed.
            analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Toilocator").setAction("Contact Us").build());
        // The endpoint is the concatenation of the base URL, version and index path from
        // ApiEndpoints; a new adapter and service proxy are built on every send.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(ApiEndpoints.baseUrl + ApiEndpoints.apiVersion + ApiEndpoints.indexPath).build();
        SendContact api = adapter.create(SendContact.class);
        api.contactinfo(name,
            email,
            message,
            subject,
            apiKey,
            new Callback() {
                @Override
                public void success(Object o, Response response) {
                    // The untyped callback hands the body over as Object; casting it to Response
                    // lets handleSuccess read the raw bytes itself.
                    handleSuccess((Response) o, response);
                }

                public void handleSuccess(Response o, Response response) {
                    try {
                        // Only the first line of the body is read, so the JSON reply must fit on
                        // one line; a reply split over several lines fails to parse and takes the
                        // failure path.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(o.getBody().in()));
                        String inputLine = reader.readLine();
                        try {
                            JSONObject res = new JSONObject(inputLine);
                            // Boolean.parseBoolean is true only for "true" in any letter case, so
                            // an error field reading "false", "0" or "no" counts as success, while
                            // a reply without an error key throws JSONException and is reported as
                            // a failed send.
                            Boolean err = Boolean.parseBoolean(res.getString("error"));
                            // On an error reply, a parse or IO failure, or a network failure the
                            // progress is dismissed and the user is told the info was not sent.
                            if (err == false) {
                                clearFields();
                                dismissProgress();
                                showInfoDialog("Success", "Thank you for your feedback we will contact you soon...!.");
                            } else {
                                showSendFailure();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showSendFailure();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showSendFailure();
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // Retrofit reports transport errors and non-success HTTP statuses here, so
                    // both end in the same failure alert.
                    retrofitError.printStackTrace();
                    showSendFailure();
                }
        });
    }
    //--------------------------------------------------------------------------------------------------
    // Dismiss progress
    //--------------------------------------------------------------------------------------------------
    private void dismissProgress() {
        // The null and isShowing checks let every result path call this even if no progress dialog
        // was created or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //--------------------------------------------------------------------------------------------------
    // Dismiss progress and tell the user that the info was not sent
    //--------------------------------------------------------------------------------------------------
    private void showSendFailure() {
        // Shared by all four failure paths of sendContactInfo: an error reply, a JSON error, an IO
        // error and a Retrofit failure.
        dismissProgress();
        showAlert(Contact.this, "Sending Failed", "your message could not be sent, please try again", false);
    }

    //--------------------------------------------------------------------------------------------------
    // Show simple alert
    //--------------------------------------------------------------------------------------------------
    public void showAlert(Context context, String title, String message,
                          Boolean status) {
        // Built with the framework AlertDialog rather than the support one used in showDialog; the
        // OK button's empty handler still closes it on tap.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    //--------------------------------------------------------------------------------------------------
    // ALERT MESSAGE
    //-------------------------------------------------------------------------------------------------
    public void showInfoDialog(String dialogTitle, String dialogMsg) {
        // Get the layout inflater
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.adddialog, null);
        TextView addDialogHeader = (TextView) view.findViewById(R.id.dialog_title);
        addDialogHeader.setText(dialogTitle);
        TextView tv = (TextView) view.findViewById(R.id.dialog_body1);
        TextView tv2 = (TextView) view.findViewById(R.id.dialog_body2);
        // The layout has two body views; hiding the second leaves only dialogMsg on screen.
        tv2.setVisibility(View.GONE);
        tv.setText(dialogMsg);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);

        // Add action buttons
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Both create() and show() are called, and the result of show() is kept in a local that
        // is not used further.
        builder.create();
        android.support.v7.app.AlertDialog alertDialog = builder.show();
    }

    //--------------------------------------------------------------------------------------------------
    //  OnCreate
    //--------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is passed twice, then the Up arrow is enabled before the up button is handled
        // in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow delivers android.R.id.home, which onOptionsItemSelected turns into
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Getting reference to EditTexts
        nameField = (EditText) findViewById(R.id.cName);
        emailField = (EditText) findViewById(R.id.cEmail);
        messageField = (EditText) findViewById(R.id.cMessage);

        // Getting reference to button
        submitButton = (Button) findViewById(R.id.cSubmit);
        subjectSpinner = ((Spinner)findViewById(R.id.subject));

        connectionDetector = new NetworkChecker(getApplicationContext());
        // The cast only holds when the running Application is an AnalyticsApplication.
        analyticsTracker = ((AnalyticsApplication) getApplication()).getTracker();
        // This must follow the findViewById calls above, because it dereferences subjectSpinner.
        setupSubjectSpinner();

        // Attach Listener to button
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, nothing is read or validated and only the connection alert is
                // shown.
                isConnected = connectionDetector.isOnline();
                if(isConnected) {

                    loadApiKey();
                    // readFields runs validation; the progress dialog and send follow only when
                    // it found nothing, else the last field it marked takes the focus.
                    readFields();
                    if (!cancel) {
                        showDialog("Contact", "Sending info to Toilocator Team", dialogTypeProgress, dialogTypeNonCancel);
                        sendContactInfo();
                    } else {
                        // cancel is true only when some check also set focusView, so focusView is
                        // non-null here.
                        focusView.requestFocus();
                    }
                }
                else {
                    showAlert(Contact.this, "Internet Connection Problem", "please check your internet connection", true);
                }

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up just finishes this screen, returning to whatever started it; other items get the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view hit is sent each time this activity resumes, not only when it is first
        // opened.
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


}
