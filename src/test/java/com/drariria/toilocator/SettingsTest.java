/*
 * Checks the settings screen: the titles of its header list, the Up button, and the summaries that
 * two preference pages show. Pages are reached the way a user reaches them, by clicking a header
 * and running the fragment transaction that the click commits. The opened page is then read as the
 * first fragment.
 */
package com.drariria.toilocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTest {

    /** Taps the header at this position: its page opens in place of the list. */
    private PreferenceFragment page(int position) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = activity.getListView();
        // getChildAt only returns rows that are laid out, so this works only while the clicked
        // header is on screen. The position also serves as the id argument.
        list.performItemClick(list.getChildAt(position), position, position);
        // The click commits the fragment change asynchronously, and executing pending transactions
        // makes the page present before it is read.
        activity.getFragmentManager().executePendingTransactions();
        return (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void theHeadersListAndUpReturns() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String[] titles = {"General", "Notifications", "Data & sync"};
        for (int i = 0; i < titles.length; i++) {
            PreferenceActivity.Header header = (PreferenceActivity.Header) activity.getListAdapter().getItem(i);
            assertEquals(titles[i], header.getTitle(activity.getResources()));
        }
        // Checks the DISPLAY_HOME_AS_UP bit, which puts the Up arrow in the action bar.
        assertTrue((activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // Pressing Up must finish the activity.
        assertTrue(activity.isFinishing());
        assertTrue(page(0) instanceof SettingsActivity.GeneralPreferenceFragment);
    }

    @Test
    public void theSyncSummaryShowsTheChosenEntry() {
        Preference frequency = page(2).findPreference("sync_frequency");
        // The summary starts as the entry of the stored value.
        assertEquals("3 hours", frequency.getSummary());
        // The listener returns true to accept the change, and the summary becomes the entry for
        // the value "60".
        assertTrue(frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, "60"));
        assertEquals("1 hour", frequency.getSummary());
        frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, "7");
        // "7" matches no entry, so the summary is cleared to null.
        assertNull(frequency.getSummary());
    }

    @Test
    public void anEmptyRingtoneReadsSilent() {
        // An empty ringtone value must be summarized as "Silent".
        assertEquals("Silent", page(1).findPreference("notifications_new_message_ringtone").getSummary());
    }
}
