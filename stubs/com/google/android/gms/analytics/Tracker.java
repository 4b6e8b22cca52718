// Stand-in for the analytics SDK's tracker: each hit sent is written to the log under "Tracker".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void send(Map<String, String> params) {
        Log.i("Tracker", params.toString());
    }
}
