/*
 * Moves a running service into the foreground with a minimal notification showing the app's name
 * and icon. On Android 8 and later a notification must belong to a channel, so one low-importance
 * channel is created before the builder is made; older releases build without one.
 */
package com.renrimex.blockchain.lockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.quaderex.speederb.R;

/**
 * Puts the app's keep-alive services in the foreground.
 */
public class IxvoRoNoticeService {
    /**
     * One channel id serves every call; creating a channel that already exists under this id is
     * allowed, so repeated calls need no check first.
     */
    private static final String CHANNEL_ID = "keepalive";

    /**
     * Shows the app's name and icon under id; an IllegalStateException from startForeground
     * reaches the caller.
     */
    public static void setForegroundFromLockScreen(Service service, int id) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel's visible name is the app name, the same string used as the notification
            // title below.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        // A small icon is what the system requires of a foreground notification, so setSmallIcon
        // must stay in this chain.
        service.startForeground(id, builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(service.getString(R.string.app_name))
                .build());
    }
}
