/*
 * Asks the user for fine location access from an allow or deny screen. Allow triggers the system
 * request. A grant opens MainActivity and closes this screen, while a denial, a cancelled request
 * or the Deny button just closes it.
 */
package com.drariria.toilocator;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class LocationPermission extends AppCompatActivity {

    Button allowButton, denyButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_permission);

        allowButton = (Button) findViewById(R.id.allow);
        denyButton = (Button) findViewById(R.id.deny);

        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 ties this request to the case handled in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(LocationPermission.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

            }
        });


        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent in = new Intent(this, MainActivity.class);
                    // MainActivity is started before finish, so the app moves on instead of
                    // closing.
                    startActivity(in);

                    finish();

                } else {

                    finish();
                }

                return;
            }
        }
    }
}
