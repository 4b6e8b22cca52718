package wifi.speedtest.internet.wifi.analyzer.bandwidth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under its host, Robolectric, and prints what the screen shows. The ids in
 * -Dtaps=a,b are tapped in order in the topmost window; after each tap the app runs until its
 * main thread has had nothing to do for 4 s (60 s at most), and each screen it shows is printed.
 * Run: mvn -q test -Dtest=StartApp [-Dtaps=btnAction,btnClose]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private Activity activity;

    @Test
    public void start() throws Exception {
        Launcher.routeHttpsToDownloadServer();
        activity = Launcher.launch().get();
        String screen = print();
        for (String id : System.getProperty("taps", "").split(",")) {
            if (id.isEmpty()) continue;
            System.out.println("--- tap " + id);
            topmost().findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
            screen = print();
            long quietSince = System.currentTimeMillis(), end = quietSince + 60000;
            while (System.currentTimeMillis() - quietSince < 4000 && System.currentTimeMillis() < end) {
                Thread.sleep(100);
                if (shadowOf(Looper.getMainLooper()).isIdle()) continue;
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
                if (!screen.equals(describe())) screen = print();
            }
        }
    }

    private View topmost() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private String print() {
        String screen = describe();
        System.out.println(screen);
        return screen;
    }

    private String describe() {
        StringBuilder out = new StringBuilder("screen:");
        describe(topmost(), out);
        return out.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast()).toString();
    }

    private void describe(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            out.append("\n  ").append(view.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) out.append(": ").append(((TextView) view).getText());
            if (!view.isEnabled()) out.append(" (disabled)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
