/*
 * Starts WaveService on every broadcast it receives, whatever the intent's action or extras are.
 */
package com.fenvonex.teardown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class updateRestart extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, WaveService.class));
    }

}
