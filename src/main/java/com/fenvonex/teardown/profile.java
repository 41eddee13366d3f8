package com.fenvonex.teardown;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Screen about Corvane, the app's maker. Opened from the third home card.
 */
public class profile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bar colours belong to this activity's window, so they do not carry over to other
        // screens.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.oled));
        getWindow().setStatusBarColor(Color.BLACK);

        setContentView(R.layout.activity_profile);
    }
}
