/*
 * On the broadcast it receives, starts WaveService only if "toggleONOFF" in "savedInfo" is "ON".
 */
package com.fenvonex.teardown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class autostart extends BroadcastReceiver {
    String onOffValue;

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // With no saved value the default is "OFF", so nothing starts until the user has turned
        // the toggle on.
        onOffValue = sharedPreferences.getString("toggleONOFF", "OFF");
        if (onOffValue.equals("ON")) {
            Intent serviceIntent = new Intent(context, WaveService.class);
            // From API 26 a background start must use startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }
}
