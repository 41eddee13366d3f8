package com.fenvonex.teardown;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps a batteryChangeReceiver registered while the teardown is switched on. It runs in the
 * foreground so the system does not kill it, and autostart can start it with
 * startForegroundService on O and later.
 */
public class WaveService extends Service {

    /**
     * All starts reuse this id, so repeated startForeground calls update one notification instead
     * of adding more.
     */
    private static final int NOTIFICATION_ID = 1;
    batteryChangeReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Charger and screen-off broadcasts cannot be declared in the manifest, so they are
        // registered here for as long as the service lives.
        receiver = new batteryChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every start, so startForegroundService is always answered in time.
        startForeground(NOTIFICATION_ID, buildNotification());
        // START_STICKY lets the system recreate the service after killing it, and the intent may
        // then be null. It is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field stops a second unregister, which would throw
        // IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * Tapping the notification opens Home. The channel itself is created by Home.
     */
    @SuppressWarnings("deprecation")
    private Notification buildNotification() {
        Intent homeIntent = new Intent(this, Home.class);
        // Apps targeting Android 12 or later must pass FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, homeIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the channel must already exist, or the notification is not shown.
            builder = new Notification.Builder(this, Home.CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.logo3d)
                .setContentTitle("Liquid Teardown is on")
                .setContentText("Waiting for the charger")
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        return builder.build();
    }
}
