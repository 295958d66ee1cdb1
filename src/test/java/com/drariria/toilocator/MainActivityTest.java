/*
 * Runs the map screen against the server with a registered key and a set device position, then
 * checks the markers, the cache, the server's records and the intents the screen starts. Replies
 * arrive on the main thread, so most checks wait through waitFor; offline starts need no wait
 * because they read the cache immediately. cacheOneToilet provides the earlier online run that the
 * offline and error tests depend on.
 */
package com.drariria.toilocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.drariria.toilocator.database.ToiletDao;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    private MainActivity open() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued during startup, so the map callback and the location client's
        // connection have happened.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private Marker marker(MainActivity activity, String title) {
        for (Marker marker : activity.map.markers) {
            if (marker.title.equals(title)) {
                return marker;
            }
        }
        // Fails with the missing title instead of returning null.
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void nearbyToiletsAreShownCachedAndActedOn() throws Exception {
        registered();
        // The device sits close to Market and further from Beach; both are still returned, as the
        // two markers show.
        locatedAt(15.4977, 73.8222);
        String near = toiletOnServer("Market", 15.4990, 73.8230);
        toiletOnServer("Beach", 15.5100, 73.8300);
        final MainActivity activity = open();
        waitFor(() -> activity.map.markers.size() == 2);
        assertEquals(2, ToiletDao.getToilets(activity).size());
        // The cache keeps Market first, in the order the reply listed the toilets.
        assertEquals("Market", ToiletDao.getToilets(activity).get(0).name);

        activity.map.infoWindowClickListener.onInfoWindowClick(marker(activity, "Market"));
        Intent navigate = nextActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The position was added as 15.4990, whose text is "15.499", so the trailing zero is
        // missing from the URI.
        assertEquals("google.navigation:q=15.499,73.823", navigate.getDataString());
        assertEquals("com.google.android.apps.maps", navigate.getPackage());

        activity.map.infoWindowLongClickListener.onInfoWindowLongClick(marker(activity, "Market"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        dialog.findViewById(R.id.rate).performClick();
        // Waits until the server's returned rating reaches the cache; the server keeps the sent
        // text "4.0".
        waitFor(() -> ToiletDao.getRating(activity, near) == 4f);
        assertEquals("4.0", api.toilet(near).getString("rating"));

        activity.map.infoWindowLongClickListener.onInfoWindowLongClick(marker(activity, "Market"));
        ShadowDialog.getLatestDialog().findViewById(R.id.reportClosed).performClick();
        // One report reaches the server, then the thank-you dialog with the "Reported" title
        // appears.
        waitFor(() -> api.reports(near) == 1);
        waitFor(() -> "Reported".equals(dialogText(R.id.dialog_title)));

        activity.map.infoWindowLongClickListener.onInfoWindowLongClick(marker(activity, "Market"));
        ShadowDialog.getLatestDialog().findViewById(R.id.incorrectDetails).performClick();
        Intent details = nextActivity();
        assertEquals(IncorrectDetails.class.getName(), details.getComponent().getClassName());
        // The details screen receives the id of the toilet that was long-pressed.
        assertEquals(near, details.getStringExtra("toiletId"));
    }

    /** An online start that caches the one toilet near the device. */
    private void cacheOneToilet() throws Exception {
        // Registering stores a key, without which the fetch would carry an empty Authorization
        // header.
        registered();
        locatedAt(15.4977, 73.8222);
        toiletOnServer("Market", 15.4990, 73.8230);
        final MainActivity online = open();
        waitFor(() -> online.map.markers.size() == 1);
    }

    @Test
    public void offlineShowsTheCachedToilets() throws Exception {
        cacheOneToilet();
        // Offline, onConnected skips the fetch and draws straight from the cache, so the marker is
        // there without waiting.
        offline();
        MainActivity offline = open();
        assertEquals(1, offline.map.markers.size());
        assertEquals("Market", offline.map.markers.get(0).title);
    }

    @Test
    public void anErrorReplyLeavesTheCacheAsItWas() throws Exception {
        cacheOneToilet();
        toiletOnServer("Beach", 15.5100, 73.8300);
        // An unknown key makes the server refuse, so the cache keeps only Market although Beach
        // now exists on the server.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ApiKey", "unknown").commit();
        final MainActivity second = open();
        waitFor(() -> second.map.markers.size() == 1);
        assertEquals(1, ToiletDao.getToilets(second).size());
        assertEquals("Market", second.map.markers.get(0).title);
    }

    @Test
    public void theMenuOpensEachScreen() throws Exception {
        MainActivity activity = open();
        // Menu items and the screens they should open are paired by position.
        int[] items = {R.id.action_add, R.id.action_help, R.id.action_settings, R.id.action_contact};
        Class<?>[] screens = {AddToToilet.class, HelpScreen.class, SettingsActivity.class, Contact.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
        }
    }
}
