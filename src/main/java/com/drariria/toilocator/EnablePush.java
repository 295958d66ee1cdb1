/*
 * Asks the user whether to allow push notifications and records the answer. Allow stores true
 * under "allow" in default shared preferences and subscribes to the Firebase topic "defaulttopic",
 * while deny stores false and unsubscribes from it. Either choice then opens Splash and finishes
 * this screen, so back does not return here.
 */
package com.drariria.toilocator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import com.google.firebase.messaging.FirebaseMessaging;

public class EnablePush extends AppCompatActivity {

    private Button allowButton;
    private Button denyButton;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_push);
        initView();
    }

    /**
     * findViews must run before bindListeners, which dereferences both buttons.
     */
    public void initView(){
        findViews();
        bindListeners();
    }

    public void findViews(){
        allowButton = (Button)findViewById(R.id.allowPush);
        denyButton = (Button)findViewById(R.id.denyPush);
    }

    public void bindListeners(){
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs = PreferenceManager.getDefaultSharedPreferences(EnablePush.this.getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("allow", true);
                // apply writes to disk in the background, but later reads through the same default
                // preferences see the new value at once.
                editor.apply();
                // Subscribe to the topic
                FirebaseMessaging.getInstance().subscribeToTopic("defaulttopic");
                Intent helperIntent = new Intent(EnablePush.this, Splash.class);
                startActivity(helperIntent);
                // Finishing after starting Splash removes this screen from the back stack.
                EnablePush.this.finish();
            }
        });
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs = PreferenceManager.getDefaultSharedPreferences(EnablePush.this.getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("allow", false);
                editor.apply();
                // Unsubscribe from the topic
                FirebaseMessaging.getInstance().unsubscribeFromTopic("defaulttopic");
                Intent helperIntent = new Intent(EnablePush.this, Splash.class);
                startActivity(helperIntent);
                EnablePush.this.finish();
            }
        });
    }
}
