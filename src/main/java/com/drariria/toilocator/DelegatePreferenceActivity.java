package com.drariria.toilocator;

import android.preference.PreferenceActivity;

/**
 * PreferenceActivity that hands out its action bar as the support action bar.
 */
public class DelegatePreferenceActivity extends PreferenceActivity {

    public android.support.v7.app.a_2 getSupportActionBar() {
        return getActionBar() == null ? null : new android.support.v7.app.a_2(getActionBar());
    }
}
