/*
 * Checks three things under Robolectric: that Firebase push messages become a single notification
 * that opens the main screen, that the map sample places its marker and camera, and that the
 * custom text widgets load the app font. Push messages are delivered by starting the messaging
 * service with the intent it would receive. The map and the widgets are checked after their
 * activity is set up, through the GoogleMap's markers and the Typeface shadow.
 */
package com.drariria.toilocator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import com.drariria.toilocator.Widgets.CheckBoxFont;
import com.drariria.toilocator.Widgets.DuTextView;
import com.drariria.toilocator.Widgets.EditTextFont;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushMapSampleAndFontTest extends AppTest {

    /**
     * Each call builds and starts a fresh service instance with create() and startCommand(0, 1),
     * so every message runs through onCreate and onStartCommand as a separate delivery. It carries
     * a topic sender and the title and body extras.
     */
    private void push(String title, String body) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "/topics/defaulttopic").putExtra("title", title).putExtra("body", body);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aPushMessageShowsOneNotificationThatOpensTheMap() throws Exception {
        push("New toilet", "A toilet was added near you");
        push("Closed", "The market toilet is closed");
        // A third message with no title or body: the checks below expect it neither to add a
        // notification nor to overwrite the second one's title and text.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(app.getPackageName()).putExtra("from", "/topics/defaulttopic")).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two titled messages must leave exactly one notification, so the second has to replace
        // the first, and the app must post both under the same id.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Closed", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The market toilet is closed", notification.extras.getString(Notification.EXTRA_TEXT));
        // Sending the content PendingIntent must start MainActivity, which nextActivity() then
        // reads back.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void theMapSampleShowsItsMarker() {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Runs the work that setup posted to the main thread, so the marker exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ((MapView) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).map;
        assertEquals("Marker in Panaji", map.markers.get(0).title);
        // A delta of 0 demands the sample's exact coordinate, not an approximate one.
        assertEquals(15.4977174801896, map.cameraTarget.latitude, 0);
    }

    @Test
    public void theWidgetsUseTheAppFont() {
        Context context = Robolectric.buildActivity(LocationPermission.class).setup().get();
        TextView[] widgets = {new DuTextView(context), new EditTextFont(context), new CheckBoxFont(context)};
        for (TextView widget : widgets) {
            Typeface typeface = widget.getTypeface();
            // Robolectric records the asset path as the family name of a Typeface created from an
            // asset, so each widget must load font/HalisRoundedMedium.otf from the assets.
            assertEquals("font/HalisRoundedMedium.otf", shadowOf(typeface).getFontDescription().getFamilyName());
        }
    }
}
