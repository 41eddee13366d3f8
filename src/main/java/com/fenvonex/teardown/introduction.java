/*
 * First-run screen that animates a liquid battery filling from 0 to 50%, then fades in a
 * get-started button. A Handler runnable raises the level by one each tick and shortens the delay
 * between ticks, stopping at 50. The button stores "introduction" as true in "savedInfo", opens
 * setup and closes this screen.
 */
package com.fenvonex.teardown;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import me.itangqi.waveloadingview.WaveLoadingView;

public class introduction extends AppCompatActivity {

    //Liquid related
    WaveLoadingView liquidBattery;
    TextView liquidPercent;
    /**
     * Set once the level reaches 50; the runnable checks it before reposting itself.
     */
    boolean stopHandler;
    int wavelevel;
    /**
     * Delay in milliseconds before the next tick.
     */
    int chargingSpeed;
    Handler mHandler;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        sharedPreferences = getSharedPreferences("savedInfo", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        TextView getStartedButton = findViewById(R.id.introButton);
        TextView introDescription = findViewById(R.id.introDesc);
        introDescription.setText(colorized("See your phone internals and battery fill up as you charge it.","phone internals and battery",getResources().getColor(R.color.orange1)), TextView.BufferType.SPANNABLE);

        //Liquid part
        liquidBattery = findViewById(R.id.introLiquid); liquidPercent = findViewById(R.id.introPercent);
        // The delay drops by 35 per tick while it is above 200: 700, 665, … 210, then 175 on tick
        // 15, after which it stays at 175.
        wavelevel = 0; chargingSpeed = 700; stopHandler = false;

        //If the get started button was pressed
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Change the variable for introduction to true
                editor.putBoolean("introduction", true);
                // apply writes asynchronously.
                editor.apply();
                //Move to setup activity
                Intent intent = new Intent(introduction.this.getBaseContext(), setup.class);
                startActivity(intent);
                // Finishing keeps Back from returning to the introduction.
                finish();
            }
        });

        //Liquid main code
        mHandler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                //Updating
                wavelevel++;
                if(chargingSpeed > 200) {
                    chargingSpeed = chargingSpeed - 35;
                }
                liquidPercent.setText(String.valueOf(wavelevel) + "%"); liquidBattery.setProgressValue(wavelevel);

                // The stop and the fade-in happen on the same tick that reaches 50, so the fade
                // runs once.
                if(wavelevel >= 50){
                    //shows the button when it finishes doing its thing with alpha
                    stopHandler = true;
                    getStartedButton.setAlpha(0f);
                    getStartedButton.setVisibility(View.VISIBLE);
                    getStartedButton.animate().alpha(1f).setDuration(2000).setListener(null);
                }
                // Once stopHandler is true, no further callbacks are posted.
                if(!stopHandler) {
                    // Reposts itself using the already shortened delay, which makes the fill speed
                    // up.
                    mHandler.postDelayed(this, chargingSpeed);
                }
            }
        };
        // The first tick runs without delay, taking the level straight to 1%.
        mHandler.post(r);

    }

    /**
     * Same matching as Premium.colorized: "phone internals and battery" starts at index 9, so the
     * span covers 9 to 36. word must not be empty.
     */
    public static Spannable colorized(String text, String word, int color) {
        Spannable spannable = new SpannableString(text);
        int index = 0;
        while ((index = text.indexOf(word, index)) >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += word.length();
        }
        return spannable;
    }
}
