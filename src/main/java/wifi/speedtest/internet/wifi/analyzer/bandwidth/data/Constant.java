/*
 * Central string and number constants shared across the app. They hold the preference keys and
 * throttling intervals read by SharedData, the intent extras that tag how the main screen was
 * opened, and the event names and values passed to MyApp.sendEvent for usage and ad tracking.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth.data;

public class Constant {
    public final static String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    public final static String SHARED_PREFERENCES_NAME = "wifi.speedtest.internet.wifi.analyzer.bandwidth";

    public static final String RECOMMEND_APPLOCK_PKG = "com.example.applock";

    /**
     * Key inside the entrance bundle, whose value is ENTRANCE_LAUNCHER or ENTRANCE_NOTIFICATION;
     * NetworkStateReceiver puts it in a Bundle and attaches that Bundle to the intent under
     * ENTRANCE_BUNDLE.
     */
    public static final String ENTRANCE = "entrance";

    public static final String ENTRANCE_BUNDLE = "entrance_bundle";

    public static final String ENTRANCE_LAUNCHER = "entrance_launcher";
    public static final String ENTRANCE_NOTIFICATION = "entrance_notification";

    /**
     * Event name for usage counters, with the TIMES_RECORD_* strings below as its values; for
     * example, the receiver sends this name with TIMES_RECORD_NOTIFICATION on every broadcast.
     */
    public static final String EVENT_TIMES_RECORD = "times_record";
    public static final String TIMES_RECORD_TEST = "test";
    public static final String TIMES_RECORD_CLICK_RECOMMEND = "click_recommend";
    public static final String TIMES_RECORD_NOTIFICATION = "notification";

    public static final String EVENT_RATE_DIALOG = "rate_dailog";
    public static final String RATE_DIALOG_SHOW = "show";
    public static final String RATE_DIALOG_CANCEL = "cancel";
    public static final String RATE_DIALOG_OK = "ok";

    public static final String EVENT_RESULT_DIALOG = "result_dailog";
    public static final String RESULT_DIALOG_SHOW = "show";
    public static final String RESULT_DIALOG_CLOSE = "close";
    public static final String RESULT_DIALOG_SHOW_AD = "show_ad";

    /**
     * Preference keys read and written by SharedData.
     */
    public static final String KEY_TEST_TIMES = "test_times";
    public static final String KEY_HAS_CLICK_RATE = "has_click_rate";
    public static final String KEY_LAST_SHOW_RATE_TIME = "last_show_rate_time";
    public static final String KEY_CANCEL_RATE_TIMES = "cancel_rate_times";
    public static final String KEY_LAST_NOTIFICATION_TIME = "last_notification_time";

    /**
     * Six hours in milliseconds (6*60*60*1000 = 21,600,000), which still fits in an int;
     * SharedData multiplies it by the number of rate-dialog cancels plus one.
     */
    public static final int MIN_SHOW_RATE_INTERVAL = 6*60*60*1000;
    /**
     * One hour in milliseconds (3,600,000), the minimum gap between network notifications.
     */
    public static final int MIN_SHOW_NOTIFICATION_INTERVAL = 60*60*1000;

    // ad
    public static final String AD_REQUEST = "request";
    public static final String AD_LOAD = "load";
    public static final String AD_SHOW_ADMOB = "show_admob";
    public static final String AD_SHOW_FB = "show_fb";
    public static final String AD_CLICK = "click";
    public static final String AD_SHOW = "show";
    public static final String AD_CLOSE = "close";

    public static final String AD_ERROR = "error";
    public static final String AD_NO_FILL = "no_fill";
    public static final String AD_NO_NETWORK = "no_network";

    public static final String AD_POS_RESULT = "pos_result";
    public static final String AD_POS_INTERSTITIAL = "pos_interstitial";

    /**
     * Ad unit names used as the event name in ad callbacks; for example, ResultDialog reports
     * AD_UNIT_RESULT_ADMOB with AD_LOAD or AD_CLOSE.
     */
    public static final String AD_UNIT_RESULT_ADMOB = "unit_result_admob";
    public static final String AD_UNIT_RESULT_FB = "unit_result_fb";
    public static final String AD_UNIT_INTER_ADMOB = "unit_inter_admob";
    public static final String AD_UNIT_INTER_FB = "unit_inter_fb";

}
