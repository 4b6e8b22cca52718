/*
 * Drives the app's connectivity handling under Robolectric by setting a fake active network and
 * broadcasting CONNECTIVITY_ACTION, then checks the posted notifications, the analytics hits and
 * Helper.isWifiOr4gConnected. connect replaces the network that both the app and Helper read.
 * broadcastConnectivityChange has to follow it for the app to react, because the receiver runs on
 * the main looper.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import wifi.speedtest.internet.wifi.analyzer.bandwidth.activity.MainActivity;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.utils.Helper;

@RunWith(RobolectricTestRunner.class)
public class NetworkNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Every fake network is in the CONNECTED detailed state and marked available, so only the
     * connected flag changes what isConnected reports.
     */
    private void connect(int type, int subtype, boolean connected) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, connected));
    }

    private void broadcastConnectivityChange() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued main-thread work, so the receiver has handled the broadcast before the
        // caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiPostsOneNotificationAnHourThatOpensTheApp() {
        connect(ConnectivityManager.TYPE_WIFI, 0, true);

        broadcastConnectivityChange();

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Connected", shadowOf(notification).getContentTitle());
        assertTrue(Launcher.trackerHits().contains("{category=times_record, action=notification}"));
        // The notification is cleared and a second broadcast is sent within the same hour; posting
        // nothing this time is what proves the hourly limit.
        notifications.cancelAll();
        broadcastConnectivityChange();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // The saved content intent starts MainActivity directly, as a tap on the notification
        // would, and that start must be recorded as a notification entrance.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertTrue(Launcher.trackerHits().contains("{category=entrance, action=entrance_notification}"));
    }

    @Test
    public void onlyConnectedWifiOrLteCounts() {
        // The cases are Wi-Fi, LTE, UMTS, a disconnected Wi-Fi and then no network at all; only
        // the first two count.
        connect(ConnectivityManager.TYPE_WIFI, 0, true);
        assertTrue(Helper.isWifiOr4gConnected(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        assertTrue(Helper.isWifiOr4gConnected(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true);
        assertFalse(Helper.isWifiOr4gConnected(app));
        connect(ConnectivityManager.TYPE_WIFI, 0, false);
        assertFalse(Helper.isWifiOr4gConnected(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Helper.isWifiOr4gConnected(app));
        // With no active network left, the broadcast must post no notification.
        broadcastConnectivityChange();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
