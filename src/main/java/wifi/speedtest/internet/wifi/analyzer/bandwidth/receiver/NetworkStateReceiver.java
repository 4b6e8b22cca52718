/*
 * Posts a reminder notification when the device is on Wi-Fi or 4G, at most once per hour.
 * onReceive sends a usage event for every broadcast, then checks connectivity through Helper and
 * the hourly limit through SharedData, and only then calls generateNotification. That method
 * builds a notification that opens MainActivity tagged as a notification entrance, then records
 * the post time used by the next check.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import wifi.speedtest.internet.wifi.analyzer.bandwidth.MyApp;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.R;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.activity.MainActivity;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.data.SharedData;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.utils.Helper;

/**
 * <p>
 * Receive network state changed, for generate notification
 * </p>
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The event is sent before the connectivity check, so it counts broadcasts, not
            // notifications shown.
            MyApp.sendEvent(Constant.EVENT_TIMES_RECORD, Constant.TIMES_RECORD_NOTIFICATION);
        if (Helper.isWifiOr4gConnected(context)) {
            if (!SharedData.isJustNotified()){
                // Title and description come from string resources; if either is missing, the
                // catch below skips the notification.
                generateNotification(context, context.getResources().getString(R.string.notification_title),
                        context.getResources().getString(R.string.notification_desc));
            }
        }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Generate normal notification
     */
    private void generateNotification(Context context, String title, String message) {

        try {
            // The launcher drawable is cast to BitmapDrawable to get a Bitmap for the large icon,
            // so that resource must be a bitmap image.
            Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();

            Intent notificationIntent = new Intent(context, MainActivity.class);
            // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity is brought back, the
            // activities above it are closed, and it receives this intent instead of a new
            // instance being created.
            notificationIntent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            Bundle bundle = new Bundle();
            bundle.putString(Constant.ENTRANCE, Constant.ENTRANCE_NOTIFICATION);

            notificationIntent.putExtra(Constant.ENTRANCE_BUNDLE, bundle);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras each time.
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(intent)
                    .setSmallIcon(R.drawable.ico_notification)
                    .setLargeIcon(icon)
                    .build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Using the fixed id 0, the old notification is removed and replaced, so at most one
            // is visible.
            notificationManager.cancel(0); // cancel previous notification
            notificationManager.notify(0, notification);
            // The time is saved only after a successful post, so if building the notification
            // fails, the hourly limit stays unchanged.
            SharedData.setLastNotifyTime();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }
}
