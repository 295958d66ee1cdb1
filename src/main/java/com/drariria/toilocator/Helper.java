/*
 * Four-page intro carousel shown in a ViewPager with a row of four indicator images. Swipes and
 * the next arrow move between pages, and the page-change listener keeps currentPage, the
 * highlighted indicator, the background color and the next and done buttons in step, showing done
 * only on the last page. Skip and done both save "user_first_time" as "false" through AppUtils and
 * hand over to Splash, finishing this activity. Each page is a PlaceholderFragment whose caption
 * comes from a fixed slide array indexed by a one-based section number.
 */
package com.drariria.toilocator;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariria.toilocator.utils.AppUtils;

public class Helper extends AppCompatActivity {

    private SectionsPagerAdapter pagerAdapter;
    private ViewPager pager;
    ImageView firstIndicator, secondIndicator, thirdIndicator, fourthIndicator;
    ImageView[] indicators;
    int initialPage = 0;
    /**
     * Zero-based index of the page on screen; written by onPageSelected and advanced by the next
     * arrow.
     */
    int currentPage = 0;
    Button skipButton;
    Button doneButton;
    ImageButton nextButton;
    CoordinatorLayout mainContent;
    /**
     * Finishing after starting Splash keeps the intro off the back stack.
     */
    private void goToSplash() {
        Intent intent = new Intent(this, Splash.class);
        startActivity(intent);
        finish();
    }
    /**
     * Marks exactly one indicator as selected; a position outside 0 to 3 leaves all four
     * unselected.
     */
    void updateIndicators(int position) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.indicator_selected : R.drawable.indicator_unselected
            );
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        nextButton = (ImageButton) findViewById(R.id.intro_btn_next);
        // On API levels up to Lollipop the chevron is loaded, tinted white in code and set on the
        // button.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            Drawable img = ContextCompat.getDrawable(this, R.drawable.ic_chevron_right_24dp);
            img = AppUtils.tintDrawable(img, Color.WHITE);
            nextButton.setImageDrawable(img);
        }
        skipButton = (Button) findViewById(R.id.intro_btn_skip);
        doneButton = (Button) findViewById(R.id.intro_btn_finish);
        firstIndicator = (ImageView) findViewById(R.id.intro_indicator_0);
        secondIndicator = (ImageView) findViewById(R.id.intro_indicator_1);
        thirdIndicator = (ImageView) findViewById(R.id.intro_indicator_2);
        fourthIndicator = (ImageView) findViewById(R.id.intro_indicator_3);
        mainContent = (CoordinatorLayout) findViewById(R.id.main_content);

        // The array order must match page order, because updateIndicators treats the array index
        // as the page position.
        indicators = new ImageView[]{firstIndicator, secondIndicator, thirdIndicator, fourthIndicator};

        // Set up the ViewPager with the sections adapter.
        pager = (ViewPager) findViewById(R.id.container);
        pager.setAdapter(pagerAdapter);


//Set the current page you are on
        pager.setCurrentItem(currentPage);

//Set the indicator for the first screen
        updateIndicators(currentPage);

//Set up arrays of colors for the ViewPager's background color
        final int color1 = ContextCompat.getColor(this, R.color.primary);
        final int color2 = ContextCompat.getColor(this, R.color.primary);
        final int color3 = ContextCompat.getColor(this, R.color.primary);
        final int color4 = ContextCompat.getColor(this, R.color.primary);
        // All four entries resolve to the same primary color, so every blend below yields that
        // color.
        final int[] colorList = new int[]{color1, color2, color3, color4};

//Set up ArgbEvaluator for animating the ViewPager's background color
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
//Animate the ViewPager background color change as swiping between pages
                int colorUpdate = (int) evaluator.evaluate(positionOffset, colorList[position], position == 3 ? colorList[position] :colorList[position + 1]);
                // The color is blended from this page's color to the next one by the swipe
                // fraction; on page 3 there is no next entry, so it blends with itself instead of
                // reading colorList[4].
                pager.setBackgroundColor(colorUpdate);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicators(currentPage);

                switch (position) {
                    case 0:
                        pager.setBackgroundColor(color1);
                        break;
                    case 1:
                        pager.setBackgroundColor(color2);
                        break;
                    case 2:
                        pager.setBackgroundColor(color3);
                        break;
                    case 3:
                        pager.setBackgroundColor(color4);
                        break;
                }

                // The arrow and done button swap on the last page, so the arrow cannot be pressed
                // past page 3 from there.
                nextButton.setVisibility(position == 3 ? View.GONE : View.VISIBLE);
                doneButton.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPage is bumped here and set again by onPageSelected when the pager lands;
                // from page 2 this moves to page 3, where the arrow is then hidden.
                currentPage = currentPage + 1;
                pager.setCurrentItem(currentPage, true);
                //Tell the ViewPager to show the next page
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip saves the flag before leaving, while done saves it after starting Splash.
                AppUtils.savePreference(Helper.this, "user_first_time", "false");
                goToSplash();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is saved after Splash is started, before Splash reads it.
                goToSplash();
                AppUtils.savePreference(Helper.this, "user_first_time", "false");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_helper, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action; other items fall through to the default
        // handling.
        return item.getItemId() == R.id.action_settings ? true : super.onOptionsItemSelected(item);
    }


    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the sections/tab/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Sections are numbered from 1 for the fragment: position 0 becomes section 1, which
         * onCreateView maps back to slides[0].
         */
        @Override
        public Fragment getItem(int position) {
            // Called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Captions are indexed by section number minus one, so the array needs at least getCount()
         * entries or onCreateView throws for the missing index.
         */
        String[] slides = new String[]{"Simply long press to rate/report a toilet.", "Easy to add toilets which are paid and have public/disabled access.", "One tap navigates to a toilet using Google Maps.", "Navigate through the app for help, filter settings and more."};
        ImageView sectionImage;

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number travels in the arguments bundle, which the framework restores
            // when it recreates the fragment, unlike a constructor argument.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_helper, container, false);
            TextView textView = (TextView) rootView.findViewById(R.id.section_label);
            // Section 4, the last page, shows slides[3].
            textView.setText(slides[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);
            sectionImage = (ImageView) rootView.findViewById(R.id.section_img);
            return rootView;
        }
    }
}
