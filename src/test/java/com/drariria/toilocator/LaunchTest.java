/*
 * Drives the launch flow through real activity intents, from the splash's routing through the
 * intro, push choice and location permission to the map. Each step is followed by reading the
 * intent the previous activity started and building that activity from it, so every hop back
 * through Splash is checked as well. Push choices are checked on the messaging client's topic set
 * and preferences, and permission answers are delivered by calling onRequestPermissionsResult
 * directly. The help-screen test relies on waitFor and on touch swipes to move its pager.
 */
package com.drariria.toilocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariria.toilocator.utils.AppUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LaunchTest extends AppTest {

    /** Opens the activity that the last one started, as Android would. */
    private Activity follow(Activity from, Class<? extends Activity> expected) {
        // Fails the test if the activity started nothing, because the intent is read without a
        // null check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup runs the lifecycle through resume, so the new activity's onCreate routing happens
        // here, just as on a device.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * A left swipe as three touch events 50 ms apart at height 200: down at x 300, move to 160, up
     * at 20, 280 pixels in 100 ms.
     */
    private static void swipeLeft(View view) {
        long time = SystemClock.uptimeMillis();
        float[] xs = {300, 160, 20};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * i, actions[i], xs[i], 200, 0));
        }
    }

    private Activity launch() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    @Test
    public void aNewUserWalksFromTheIntroToTheMap() throws Exception {
        // A fresh install has no intro flag, so the splash finishes and goes to the intro.
        Activity splash = launch();
        assertTrue(splash.isFinishing());
        Activity helper = follow(splash, Helper.class);
        View next = helper.findViewById(R.id.intro_btn_next);
        // Three clicks reach the last slide, where the next button is hidden and finish is used
        // instead.
        for (int i = 0; i < 3; i++) {
            next.performClick();
        }
        assertEquals(View.GONE, next.getVisibility());
        helper.findViewById(R.id.intro_btn_finish).performClick();

        // Finishing the intro reopens the splash, which now routes to the push choice.
        Activity push = follow(follow(helper, Splash.class), EnablePush.class);
        // Cleared first so the check below sees only the subscription made by this click.
        FirebaseMessaging.getInstance().topics.clear();
        push.findViewById(R.id.allowPush).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("allow", false));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("defaulttopic"));

        Activity permission = follow(follow(push, Splash.class), LocationPermission.class);
        permission.findViewById(R.id.allow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        // The permission screen asks for fine location under request code 1, which the result call
        // below reuses.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Granted in the system as well as in the result call, since the map screen and the next
        // splash check it themselves.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        permission.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        follow(permission, MainActivity.class);

        // With every step done, a fresh launch goes straight to the map.
        follow(launch(), MainActivity.class);
    }

    @Test
    public void theIntroSlidesMoveOnAndSkipGoesOnToThePushChoice() {
        Activity helper = follow(launch(), Helper.class);
        TextView label = helper.findViewById(R.id.section_label);
        assertEquals("Simply long press to rate/report a toilet.", label.getText());
        helper.findViewById(R.id.intro_btn_next).performClick();
        assertEquals("Easy to add toilets which are paid and have public/disabled access.",
                ((TextView) helper.findViewById(R.id.section_label)).getText());
        ImageView second = helper.findViewById(R.id.intro_indicator_1);
        // After one next click the second indicator shows the selected drawable.
        assertEquals(R.drawable.indicator_selected, shadowOf(second.getBackground()).getCreatedFromResId());
        helper.findViewById(R.id.intro_btn_skip).performClick();
        follow(follow(helper, Splash.class), EnablePush.class);
    }

    @Test
    public void denyingPushUnsubscribesAndStillGoesOn() {
        // Marks the intro as seen so the splash starts at the push choice.
        AppUtils.savePreference(app, "user_first_time", "false");
        Activity push = follow(launch(), EnablePush.class);
        // Subscribed beforehand so the deny click's unsubscription can be seen.
        FirebaseMessaging.getInstance().subscribeToTopic("defaulttopic");
        push.findViewById(R.id.denyPush).performClick();
        assertFalse(FirebaseMessaging.getInstance().topics.contains("defaulttopic"));
        Activity permission = follow(follow(push, Splash.class), LocationPermission.class);
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied location permission finishes the screen without opening anything else.
        assertTrue(permission.isFinishing());
        assertNull(shadowOf(permission).getNextStartedActivity());
    }

    @Test
    public void helpPagesFinishAndLeadToThePushChoiceOnlyOnce() throws Exception {
        Activity help = Robolectric.buildActivity(HelpScreen.class).setup().get();
        final ViewPager pager = help.findViewById(R.id.container);
        // The pager adds its first page after the layout runs, so the test waits for it.
        waitFor(() -> pager.getChildCount() == 1);
        assertEquals(app.getString(R.string.help_page_one), ((TextView) pager.getChildAt(0)).getText());
        for (int i = 0; i < 3; i++) {
            swipeLeft(pager);
        }
        assertEquals(app.getString(R.string.help_page_four), ((TextView) pager.getChildAt(0)).getText());
        Button button = help.findViewById(R.id.intro_btn_next);
        // On the last page the next button reads FINISH.
        assertEquals("FINISH", button.getText());
        button.performClick();
        follow(help, EnablePush.class);

        // A second help screen, opened after that first finish, closes on its button without
        // starting anything.
        Activity again = Robolectric.buildActivity(HelpScreen.class).setup().get();
        again.findViewById(R.id.intro_btn_next).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
