package wifi.speedtest.internet.wifi.analyzer.bandwidth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wifi.speedtest.internet.wifi.analyzer.bandwidth.data.SharedData;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    @Test
    public void tapTimesDownloadAndShowsSpeed() throws Exception {
        Launcher.routeHttpsToDownloadServer();
        Activity activity = Launcher.launch().get();
        View button = activity.findViewById(R.id.btnAction);

        button.performClick();
        assertFalse(button.isEnabled());
        assertTrue(Launcher.runUntil(() -> ShadowDialog.getLatestDialog() != null));

        Dialog result = ShadowDialog.getLatestDialog();
        String speed = ((TextView) result.findViewById(R.id.txtResult)).getText().toString();
        assertTrue(speed, speed.matches("\\d+\\.\\d (B|KB|MB)/s"));
        assertTrue(button.isEnabled());
        assertEquals("start test", ((TextView) activity.findViewById(R.id.btnActionText)).getText().toString());
        assertEquals(1, SharedData.getTestTimes());
    }

    @Test
    public void offlineTapOnlyShowsNotice() throws Exception {
        Activity activity = Launcher.launch().get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.btnAction).performClick();

        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btnAction).isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
