/*
 * Shows the about screen and fills its version label from the version name that the build
 * generates.
 */
package com.fenvonex.teardown;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView version = findViewById(R.id.aboutVersion);
        // A version name of 2.0 gives "Version 2.0", the text HomeTest expects.
        version.setText("Version " + BuildConfig.VERSION_NAME);
    }
}
