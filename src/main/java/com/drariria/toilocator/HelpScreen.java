package com.drariria.toilocator;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Four-page help pager shown fullscreen; the next button ends the screen from any page.
 */
public class HelpScreen extends AppCompatActivity {
    ImageView firstIndicator, secondIndicator, thirdIndicator, fourthIndicator;

    ImageView[] indicators;

    Button finishButton;
    Button nextButton;

    int currentPage = 0;

    private ViewPager pager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_helper_screen);
        pager = (ViewPager) findViewById(R.id.container);
        // The adapter is built and set on the main thread, before the current item and
        // indicators are set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        Fragment fragment;
                        switch (position) {
                            case 0:
                                fragment = new HelpPageOneFragment();
                                break;
                            case 1:
                                fragment = new HelpPageTwoFragment();
                                break;
                            case 2:
                                fragment = new HelpPageThreeFragment();
                                break;
                            case 3:
                                fragment = new HelpPageFourFragment();
                                break;
                            default:
                                // Only positions 0-3 exist since getCount() is 4; the null default
                                // is never reached by the pager.
                                fragment = null;
                                break;
                        }
                        return fragment;
                    }

                    @Override
                    public int getCount() {
                        return 4;
                    }
                };
                pager.setAdapter(adapter);
            }
        });

        nextButton = (Button) findViewById(R.id.intro_btn_next);
        finishButton = (Button) findViewById(R.id.intro_btn_finish);
        firstIndicator = (ImageView) findViewById(R.id.intro_indicator_0);
        secondIndicator = (ImageView) findViewById(R.id.intro_indicator_1);
        thirdIndicator = (ImageView) findViewById(R.id.intro_indicator_2);
        fourthIndicator = (ImageView) findViewById(R.id.intro_indicator_3);
        // Order must match page order since updateIndicators highlights by index.
        indicators = new ImageView[]{firstIndicator, secondIndicator, thirdIndicator, fourthIndicator};


//Set the current page you are on
        pager.setCurrentItem(currentPage);

//Set the indicator for the first screen
        updateIndicators(currentPage);

        final ArgbEvaluator evaluator = new ArgbEvaluator();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page-change listener is also added on the main thread and updates views
                // from its callbacks.
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentPage = position;
                        updateIndicators(currentPage);

                        // The last page index is 3; the label reads FINISH there and SKIP
                        // elsewhere, but a click always calls completeOnboarding.
                        if(position == 3) {
                            nextButton.setText("FINISH");
                        }
                        else {
                            nextButton.setText("SKIP");
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeOnboarding();
            }
        });

    }

    //When the Next button is clicked, finish the onboarding process
    private void completeOnboarding() {
        //Get our shared preferences
        SharedPreferences sharedPrefs = getSharedPreferences("my_preferences", MODE_PRIVATE);
        //If onboarding is not complete...
        if (!sharedPrefs.getBoolean("onboarding_complete", false)) {
            //Edit the boolean "onboarding_complete" to "true"
            sharedPrefs.edit().putBoolean("onboarding_complete", true).apply();
            //Move to the push permission screen
            Intent mainIntent = new Intent(HelpScreen.this, EnablePush.class);
            // The flag is set before starting EnablePush, so onboarding leads to the push screen
            // only once; later runs just close.
            startActivity(mainIntent);
            //Complete the onboarding process
            finish();
        } else {
            //If onboarding was already completed, just close this screen
            finish();
        }
    }
    //Update the active indicator when a new page is selected
    void updateIndicators(int position) {
        // Exactly one indicator is selected; a position outside 0-3 leaves all unselected.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.indicator_selected : R.drawable.indicator_unselected
            );
        }
    }
}
