/*
 * Exercises the screens that talk to the server: device registration, adding a toilet, the contact
 * form and correcting a toilet's details, all against the base class's api. Each test drives a
 * real activity or service with Robolectric, then uses waitFor, because the requests finish
 * asynchronously. It then checks what the server recorded, what the screen and dialogs show, and
 * which analytics hits were sent. The failure tests first leave the request to be refused and then
 * call api.stop(), checking that the user gets a new alert each time.
 */
package com.drariria.toilocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drariria.toilocator.database.ToiletDao;
import com.drariria.toilocator.database.ToiletDbHelper;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class ServerTest extends AppTest {

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as EditText; an id
     * missing from the layout gives a NullPointerException.
     */
    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scans every hit the app's Tracker recorded and matches on both the action and the
     * "Toilocator" category, so an action sent under another category does not count.
     */
    private boolean sentEvent(String action) {
        for (Map<String, String> hit : ((AnalyticsApplication) app).getTracker().hits) {
            if (action.equals(hit.get("action")) && "Toilocator".equals(hit.get("category"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTokenRefreshRegistersTheDeviceAndStoresItsKey() throws Exception {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        // The token event is handled by starting a further service, and the test reads that
        // service's intent back.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.drariria.toilocator.GCM.RegistrationIntentService", started.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the test builds one from the
        // class the intent names. asSubclass makes a class that is not a Service fail at once with
        // a ClassCastException.
        Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                .create().startCommand(0, 1);
        // Registration finishes asynchronously, and the TokenLoaded flag is what marks it done.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("TokenLoaded", false));
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("refreshedToken", null);
        String key = PreferenceManager.getDefaultSharedPreferences(app).getString("ApiKey", null);
        // Passes only if registering the same token again yields the key the app stored.
        assertEquals(api.register(token), key);
        Cursor row = new ToiletDbHelper(app).getReadableDatabase().rawQuery("SELECT token, api_key FROM token WHERE id = 1", null);
        assertTrue(row.moveToFirst());
        assertEquals(token, row.getString(0));
        assertEquals(key, row.getString(1));
        // Saving under id 2 must add a row and leave row 1's token untouched.
        ToiletDao.saveToken(app, "other-device", 2, "other-key");
        assertEquals(token, tokenAt(1));
        assertEquals("other-device", tokenAt(2));
    }

    private String tokenAt(int id) {
        Cursor row = new ToiletDbHelper(app).getReadableDatabase().rawQuery("SELECT token FROM token WHERE id = ?",
                new String[]{String.valueOf(id)});
        // Gives null when no row has that id.
        return row.moveToFirst() ? row.getString(0) : null;
    }

    private String alertMessage() {
        // Fails with a NullPointerException if no AlertDialog has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void addingAToiletSendsItsPlaceNameAndFlags() throws Exception {
        registered();
        locatedAt(15.4977, 73.8222);
        final AddToToilet activity = Robolectric.buildActivity(AddToToilet.class).setup().get();
        // The located position is shown with a sign and four decimals: 15.4977 becomes "+15.4977".
        waitFor(() -> text(activity, R.id.address).equals("Near +15.4977, +73.8222"));
        Marker pin = activity.googleMap.markers.get(0);
        pin.setPosition(new LatLng(15.5, 73.83));
        // Setting the position alone notifies no one, so the test calls the drag listener's end
        // callback as a finished drag would. The address then follows the new point, with 15.5
        // shown as "+15.5000".
        activity.googleMap.markerDragListener.onMarkerDragEnd(pin);
        waitFor(() -> text(activity, R.id.address).equals("Near +15.5000, +73.8300"));
        ((EditText) activity.findViewById(R.id.NameOfToilet)).setText("Bus stand");
        activity.findViewById(R.id.fee).performClick();
        activity.findViewById(R.id.disabled_access).performClick();
        activity.findViewById(R.id.addToilet).performClick();
        waitFor(() -> "Success".equals(dialogText(R.id.dialog_title)));
        // On the fresh server the first toilet added gets the id "1".
        JSONObject toilet = api.toilet("1");
        assertEquals("Bus stand", toilet.getString("name"));
        assertEquals("Near +15.5000, +73.8300", toilet.getString("address"));
        // The latitude sent is the dragged point, in short form ("15.5"), not the four-decimal
        // display text.
        assertEquals("15.5", toilet.getString("latitude"));
        // Flags travel as "1" or "0" strings: the fee and disabled_access clicks set paid and
        // handicap, and the untouched public and other flags stay "0".
        assertEquals("1", toilet.getString("paid"));
        assertEquals("1", toilet.getString("handicap"));
        assertEquals("0", toilet.getString("public"));
        assertEquals("0", toilet.getString("other"));
        assertTrue(sentEvent("Add Toilet"));
    }

    @Test
    public void addingOfflineAlertsAndSendsNothing() throws Exception {
        registered();
        offline();
        AddToToilet activity = Robolectric.buildActivity(AddToToilet.class).setup().get();
        activity.findViewById(R.id.addToilet).performClick();
        // Offline, the alert appears right after the click, with no wait.
        assertEquals("please check your internet connection", alertMessage());
        // Letting pending work finish and then finding no toilet "1" shows that nothing was sent
        // later either.
        settle();
        assertNull(api.toilet("1"));
    }

    @Test
    public void anAddThatCannotGoThroughTellsTheUser() throws Exception {
        // This activity never gets a location, and the test never calls registered().
        AddToToilet placeless = Robolectric.buildActivity(AddToToilet.class).setup().get();
        placeless.findViewById(R.id.addToilet).performClick();
        assertEquals("your location is not known yet, please check your location settings", alertMessage());
        // Without a location no progress dialog is ever created, so the field stays null.
        assertNull(placeless.progressDialog);
        locatedAt(15.4977, 73.8222);
        final AddToToilet activity = Robolectric.buildActivity(AddToToilet.class).setup().get();
        waitFor(() -> activity.latitude != null);
        activity.findViewById(R.id.addToilet).performClick();
        // The dialog closing marks the end of the failed request.
        waitFor(() -> !activity.progressDialog.isShowing());
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("the toilet could not be sent, please try again", alertMessage());
        api.stop();
        activity.findViewById(R.id.addToilet).performClick();
        waitFor(() -> !activity.progressDialog.isShowing());
        // assertNotSame proves a new alert was shown for the second failure, rather than the first
        // one's message being read again.
        assertNotSame(refused, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("the toilet could not be sent, please try again", alertMessage());
    }

    private Contact contactForm(String name, String email, String message) {
        Contact activity = Robolectric.buildActivity(Contact.class).setup().get();
        ((Spinner) activity.findViewById(R.id.subject)).setSelection(1);
        // Lets the spinner's selection be delivered before the form is submitted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.cName)).setText(name);
        ((EditText) activity.findViewById(R.id.cEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.cMessage)).setText(message);
        activity.findViewById(R.id.cSubmit).performClick();
        return activity;
    }

    @Test
    public void aValidContactMessageReachesTheServer() throws Exception {
        registered();
        final Contact activity = contactForm("Ana", "ana@example.com", "More toilets please");
        // A successful send also clears the form, so the test waits for both the server entry and
        // the empty name.
        waitFor(() -> api.contacts.size() == 1 && text(activity, R.id.cName).isEmpty());
        JSONObject sent = api.contacts.get(0);
        assertEquals("Ana", sent.getString("name"));
        assertEquals("ana@example.com", sent.getString("email"));
        assertEquals("Suggestion", sent.getString("subject"));
        assertEquals("More toilets please", sent.getString("message"));
        assertEquals("Success", dialogText(R.id.dialog_title));
        assertTrue(sentEvent("Contact Us"));
    }

    @Test
    public void anInvalidContactFormIsNotSentUntilCorrected() throws Exception {
        registered();
        // "ana@examplecom" has no dot after the @, so submitting sets the error at once and sends
        // nothing.
        final Contact activity = contactForm("Ana", "ana@examplecom", "Hello");
        assertEquals("Invalid Email Address", ((EditText) activity.findViewById(R.id.cEmail)).getError());
        settle();
        assertEquals(0, api.contacts.size());
        ((EditText) activity.findViewById(R.id.cEmail)).setText("Ana@Mail2.Example.com");
        activity.findViewById(R.id.cSubmit).performClick();
        assertNull(((EditText) activity.findViewById(R.id.cEmail)).getError());
        waitFor(() -> api.contacts.size() == 1);
    }

    @Test
    public void aMessageThatIsRefusedOrCannotBeSentTellsTheUser() throws Exception {
        // Without registered() the message is expected to be refused.
        final Contact activity = contactForm("Ana", "ana@example.com", "Hello");
        waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals(0, api.contacts.size());
        // After a failure the form keeps its text, so the user can retry.
        assertEquals("Ana", text(activity, R.id.cName));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("your message could not be sent, please try again", alertMessage());
        api.stop();
        activity.findViewById(R.id.cSubmit).performClick();
        waitFor(() -> !activity.progressDialog.isShowing());
        assertNotSame(refused, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("your message could not be sent, please try again", alertMessage());
    }

    @Test
    public void correctingDetailsLoadsEditsAndSavesTheToilet() throws Exception {
        registered();
        String id = toiletOnServer("Market", 15.499, 73.823);
        final IncorrectDetails activity = Robolectric.buildActivity(IncorrectDetails.class,
                new Intent(app, IncorrectDetails.class).putExtra("toiletId", id)).setup().get();
        waitFor(() -> text(activity, R.id.toiletName).equals("Market"));
        // The address and the marker title show that the details, not only the name, were loaded
        // from the server.
        assertEquals("Market street", text(activity, R.id.addressT));
        assertEquals("Market", activity.map.markers.get(0).title);
        ((EditText) activity.findViewById(R.id.toiletName)).setText("Market hall");
        // Only public is switched on, so the other three flags are expected to stay "0" after the
        // save.
        activity.findViewById(R.id.public_accessT).performClick();
        activity.findViewById(R.id.toiletAdd).performClick();
        // Polls the server until the edited name arrives, because the save is asynchronous.
        waitFor(() -> "Market hall".equals(api.toilet(id).getString("name")));
        JSONObject toilet = api.toilet(id);
        assertEquals("0", toilet.getString("paid"));
        assertEquals("1", toilet.getString("public"));
        assertEquals("0", toilet.getString("handicap"));
        assertEquals("0", toilet.getString("other"));
        waitFor(() -> app.getString(R.string.update_dialog_body).equals(dialogText(R.id.dialog_body1)));
    }

    @Test
    public void aSaveThatFailsGivesTheButtonBackAndTellsTheUser() throws Exception {
        registered();
        String id = toiletOnServer("Market", 15.499, 73.823);
        final IncorrectDetails activity = Robolectric.buildActivity(IncorrectDetails.class,
                new Intent(app, IncorrectDetails.class).putExtra("toiletId", id)).setup().get();
        waitFor(() -> text(activity, R.id.toiletName).equals("Market"));
        ((EditText) activity.findViewById(R.id.toiletName)).setText("");
        activity.findViewById(R.id.toiletAdd).performClick();
        // Once the save has failed, the button comes back and the progress bar hides, so the user
        // can try again.
        waitFor(() -> activity.saveButton.isShown());
        assertFalse(activity.progressBar.isShown());
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("the details could not be saved, please try again", alertMessage());
        api.stop();
        activity.findViewById(R.id.toiletAdd).performClick();
        waitFor(() -> activity.saveButton.isShown());
        assertNotSame(refused, ShadowAlertDialog.getLatestAlertDialog());
        // Neither failed save may change the stored name.
        assertEquals("Market", api.toilet(id).getString("name"));
    }

    @Test
    public void anUnknownToiletLeavesTheFormEmpty() throws Exception {
        registered();
        // The id "42" is not on the fresh server.
        IncorrectDetails activity = Robolectric.buildActivity(IncorrectDetails.class,
                new Intent(app, IncorrectDetails.class).putExtra("toiletId", "42")).setup().get();
        settle();
        // An unknown id leaves the name empty and puts no marker on the map.
        assertEquals("", text(activity, R.id.toiletName));
        assertTrue(activity.map.markers.isEmpty());
    }
}
