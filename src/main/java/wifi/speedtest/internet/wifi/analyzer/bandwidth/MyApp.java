/*
 * Sets up app-wide services when the process starts: the shared preferences file, Crashlytics
 * crash reporting, a Google Analytics tracker and Flurry. Other classes reach the context and
 * preferences through the static getters, and send analytics events through sendEvent.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant;

public class MyApp extends Application {
    /**
     * Static, so the getters work from anywhere; they return null until onCreate has run.
     */
    private static Context mContext;
    private static Tracker mTracker;
    private static SharedPreferences mSharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();

        // One try covers every step, so a failure skips all later ones; if the tracker is never
        // created, sendEvent's calls throw and are caught there.
        try{
            mContext = getApplicationContext();
            mSharedPreferences = mContext.getSharedPreferences(Constant.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
            Fabric.with(this, new Crashlytics());
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);

            mTracker.enableExceptionReporting(true);
            mTracker.enableAutoActivityTracking(true);

            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .build(this, "FLURRY_API_KEY");
            // Logs one "active" event for each process start.
            sendEvent("active","active");
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public static Context context() {
        return mContext;
    }

    public static SharedPreferences sharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * Sends a category/action event to the tracker; any exception is printed and never reaches the
     * caller.
     */
    public static void sendEvent(String category, String action){

        try{
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
