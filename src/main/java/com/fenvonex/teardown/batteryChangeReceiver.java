package com.fenvonex.teardown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Reacts to charger and screen-off broadcasts, uses up trial charges and opens the liquid or
 * premium screen.
 */
public class batteryChangeReceiver extends BroadcastReceiver {

    boolean charging;
    int trialsLeft;
    boolean purchasedPremium;
    boolean screenOnToggle;
    boolean trialdone;

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Each charger connection uses one of 15 trials. Once the count reaches 0 it stays at 0
        // and trialdone is set instead.
        trialsLeft = sharedPreferences.getInt("trialsLeft", 15);
        purchasedPremium = sharedPreferences.getBoolean("purchasedPremium", false);
        screenOnToggle = sharedPreferences.getBoolean("persistentScreenOnOff", false);

        //If the user connected the charger
        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            if (trialsLeft > 0) {
                editor.putInt("trialsLeft", trialsLeft - 1);
                trialsLeft = trialsLeft - 1;
                editor.commit();
            } else {
                trialdone = true;
            }
            //Setting charging to true for later use
            charging = true;
            // Stored because the later screen-off broadcast arrives in a separate call and reads
            // it back.
            editor.putBoolean("charging", true);
            editor.commit();

            //Start right away unless the liquid waits for the screen to turn off
            if (!screenOnToggle) {
                initiateLiquid(context);
            }
        } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            //The user removed the charger so charging is set to false
            charging = false;
            editor.putBoolean("charging", false);
            editor.commit();
        }

        //If the user had the persistent screen on option checked and turned the screen off
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            //get if the SHAREDVALUE "charging" is true or false
            charging = sharedPreferences.getBoolean("charging", false);
            //start only if charging and the persistent screen on option is checked
            if (charging && screenOnToggle) {
                initiateLiquid(context);
            }
        }
    }

    //Opens the liquid screen, or the premium screen once the trial is used up without premium
    public void initiateLiquid(Context context) {
        Intent intent = new Intent();
        if (trialdone && !purchasedPremium) {
            intent.setClass(context, Premium.class);
            intent.putExtra("stillEnabled", true);

        } else {
            intent.setClass(context, MainActivity.class);
        }
        // NEW_TASK is required when starting an activity from a receiver context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
