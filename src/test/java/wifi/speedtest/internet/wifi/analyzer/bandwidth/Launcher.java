package wifi.speedtest.internet.wifi.analyzer.bandwidth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.function.BooleanSupplier;

import localserver.DownloadServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does: the launcher intent that the manifest declares, resolved by
 * the package manager, brings up its activity.
 */
public class Launcher {

    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> activity = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** The hits that reached the analytics tracker, one "{category=..., action=...}" each. */
    public static String trackerHits() {
        StringBuilder hits = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hits.append(item.msg).append('\n');
        }
        return hits.toString();
    }

    /**
     * Starts the local download server once per JVM and routes every https request to it, so
     * the app's download reaches this machine whatever its address.
     */
    public static void routeHttpsToDownloadServer() throws IOException {
        if (System.getProperty("download.port") != null) return;
        System.setProperty("download.port", String.valueOf(DownloadServer.start()));
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http://127.0.0.1:" + System.getProperty("download.port") + url.getFile()).openConnection();
            }
        });
    }

    /** Lets the app's threads and main looper run until done holds, 30 s at most. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    /** Taps the start button, lets the whole test run and returns the result dialog. */
    public static Dialog finishSpeedTest(Activity activity) throws Exception {
        routeHttpsToDownloadServer();
        View button = activity.findViewById(R.id.btnAction);
        button.performClick();
        runUntil(button::isEnabled);
        return ShadowDialog.getLatestDialog();
    }
}
