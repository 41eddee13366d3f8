/*
 * Shows a tutorial web page in a full WebView, and on dismiss stores "tutorialShowed" in
 * "savedInfo" before moving to Home.
 */
package com.fenvonex.teardown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Tutorial extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        SharedPreferences sharedPreferences = this.getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        WebView webView = findViewById(R.id.tutorialWebView);
        // The lint warning is suppressed on onCreate because the page needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(Color.BLACK);
        // Requests the page with a mobile Safari user-agent instead of the WebView default.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) " +
                "AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
        webView.loadUrl("https://tutorial-site.example/teardowntutorial");

        TextView tap = findViewById(R.id.dismissTutorial);
        tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before Home starts.
                editor.putBoolean("tutorialShowed", true);
                editor.commit();
                //run the home activity and finish the tutorial activity
                Intent intent = new Intent(Tutorial.this, Home.class);
                startActivity(intent);
                // Finishing removes the tutorial from the back stack, so Back from Home does not
                // return here.
                finish();
            }
        });

    }
}
