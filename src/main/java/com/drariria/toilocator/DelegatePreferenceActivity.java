package com.drariria.toilocator;

import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;

/**
 * PreferenceActivity that hands out its action bar as the support action bar.
 */
public class DelegatePreferenceActivity extends PreferenceActivity {

    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
