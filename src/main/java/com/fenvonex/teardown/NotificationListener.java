package com.fenvonex.teardown;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.io.ByteArrayOutputStream;

/**
 * Forwards the small icon of every posted notification to MainActivity's NotifBroadcastReceiver
 * as PNG bytes.
 */
public class NotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Runs for every posted notification, and ones without a small icon send nothing.
        Icon icon = sbn.getNotification().getSmallIcon();
        if (icon == null) {
            return;
        }
        // Loading can fail and return null, and nothing is sent then.
        Drawable drawable = icon.loadDrawable(this);
        if (drawable == null) {
            return;
        }

        // Vector and colour drawables may report no intrinsic size, so a fixed size is used then.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
        // ARGB_8888 keeps the icon's alpha, which the PNG output preserves.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();

        // Action and extra name must match what MainActivity's NotifBroadcastReceiver reads.
        sendBroadcast(new Intent("com.example.teardown").putExtra("Notification icon", bytes));
    }
}
