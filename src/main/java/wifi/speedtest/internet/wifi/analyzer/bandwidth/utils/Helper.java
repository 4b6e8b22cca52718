/*
 * Answers yes-or-no questions about strings and about the device's current connection, and maps
 * ad-load error codes to message constants. Both network checks read the active network through
 * activeNetwork, so they see the same connectivity state.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.AdRequest;

import wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant;

/**
 * Small shared checks: empty strings, the active network, and ad error codes.
 */
public class Helper {

    /**
     * Only null and the zero-length string count as empty; a string of spaces does not.
     */
    public static boolean isEmptyStr(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNetWorkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is connected and is Wi-Fi, or mobile data of LTE type.
     */
    public static boolean isWifiOr4gConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A missing active network (null) and one that is not yet connected both give false before
        // the type is looked at.
        if (info == null || !info.isConnected()) return false;
        // For example, connected mobile data of subtype UMTS gives false, because only the LTE
        // subtype counts for mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI
                || (info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE);
    }

    /**
     * Any code other than no-fill and network error, including codes the switch does not know,
     * gives the generic ad error message.
     */
    public static String getAdmobErrorMsgByCode(int code) {
        switch (code) {
            case AdRequest.ERROR_CODE_NO_FILL:
                return Constant.AD_NO_FILL;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return Constant.AD_NO_NETWORK;
            default:
                return Constant.AD_ERROR;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
