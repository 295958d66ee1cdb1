/*
 * Inflates the fourth help page's layout into the given container without attaching it, leaving
 * that to the fragment manager.
 */
package com.drariria.toilocator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HelpPageFourFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_page_four, container, false);
    }
}
