/*
 * Keeps small counters and timestamps in the app's shared preferences and answers the throttling
 * checks built on them, which decide how often the rate dialog and the network notification may
 * appear. Each setter pairs with a check: callers record a show with setLastShowRateTime or
 * setLastNotifyTime, then later consult isJustShowRate or isJustNotified. A key that has never
 * been written reads as 0 or false.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth.data;

import static wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant.KEY_CANCEL_RATE_TIMES;
import static wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant.KEY_HAS_CLICK_RATE;
import static wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant.KEY_LAST_NOTIFICATION_TIME;
import static wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant.KEY_LAST_SHOW_RATE_TIME;
import static wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant.KEY_TEST_TIMES;
import static wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant.MIN_SHOW_NOTIFICATION_INTERVAL;
import static wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant.MIN_SHOW_RATE_INTERVAL;

import android.content.SharedPreferences;
import android.util.Log;

import wifi.speedtest.internet.wifi.analyzer.bandwidth.MyApp;

/**
 * <p>
 * Save some important datas
 * </p>
 */
public class SharedData {

    public static int getTestTimes() {
        return MyApp.sharedPreferences().getInt(KEY_TEST_TIMES, 0);
    }

    /**
     * Reads the current count (0 if absent) and writes back that count plus one; apply() updates
     * the in-memory value at once and writes it to disk in the background.
     */
    public static void addTestTimes() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        int times = MyApp.sharedPreferences().getInt(KEY_TEST_TIMES, 0);
        editor.putInt(KEY_TEST_TIMES, times + 1);
        editor.apply();
    }

    public static boolean isClickedRate() {
        return MyApp.sharedPreferences().getBoolean(KEY_HAS_CLICK_RATE, false);
    }

    public static void setClickedRate() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(KEY_HAS_CLICK_RATE, true);
        editor.apply();
    }
    /**
     * Return true when just showed the rate dialog, which means this time should not show rate dialog
     */
    public static boolean isJustShowRate() {
        long lastShowRateTime = MyApp.sharedPreferences().getLong(KEY_LAST_SHOW_RATE_TIME, 0);
        Log.e(KEY_LAST_SHOW_RATE_TIME, ":"+lastShowRateTime);
        // The wait grows with each cancel: interval = 6 h × (cancels + 1), so after two cancels
        // the dialog stays hidden for 18 hours after its last show.
        long interval = MIN_SHOW_RATE_INTERVAL * (MyApp.sharedPreferences().getInt(KEY_CANCEL_RATE_TIMES, 0)+1);
        // If no show time has been stored, the value is 0, so the elapsed time equals the current
        // epoch millis; that is far beyond any interval, and the method returns false.
        long timeInterval = System.currentTimeMillis() - lastShowRateTime;
        if (timeInterval < interval) {
            Log.e("RATE: ", "just show");
            return true;
        }
        return false;
    }

    public static void setLastShowRateTime() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(KEY_LAST_SHOW_RATE_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public static void addCancelRateTimes() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        int times = MyApp.sharedPreferences().getInt(KEY_CANCEL_RATE_TIMES, 0);
        editor.putInt(KEY_CANCEL_RATE_TIMES, times + 1);
        editor.apply();
    }

    /**
     * True while less than one hour has passed since setLastNotifyTime; before the first
     * notification the stored 0 makes the gap huge, so it returns false.
     */
    public static boolean isJustNotified() {
        long lastNotifiedTime = MyApp.sharedPreferences().getLong(KEY_LAST_NOTIFICATION_TIME, 0);
        long timeInterval = System.currentTimeMillis() - lastNotifiedTime;
        if (timeInterval < MIN_SHOW_NOTIFICATION_INTERVAL) {
            Log.e("NOTIFICATION: ", "just show");
            return true;
        }
        return false;
    }

    public static void setLastNotifyTime() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(KEY_LAST_NOTIFICATION_TIME, System.currentTimeMillis());
        editor.apply();
    }

}
