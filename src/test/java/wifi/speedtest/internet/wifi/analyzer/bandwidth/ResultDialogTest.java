/*
 * Checks that closing the result dialog after a full speed test dismisses the dialog and shows the
 * interstitial ad, using the analytics hits as evidence. The InterstitialAd stub reports itself
 * loaded as soon as loadAd is called, so an ad is ready when close is tapped.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultDialogTest {

    @Test
    public void closeDismissesAndShowsLoadedInterstitial() throws Exception {
        Activity activity = Launcher.launch().get();
        Dialog result = Launcher.finishSpeedTest(activity);
        assertTrue(result.isShowing());

        result.findViewById(R.id.btnClose).performClick();

        assertFalse(result.isShowing());
        String hits = Launcher.trackerHits();
        // Both the unit category and the position category must record the interstitial show,
        // alongside the result ad load and the close.
        assertTrue(hits, hits.contains("{category=unit_result_admob, action=load}"));
        assertTrue(hits, hits.contains("{category=result_dailog, action=close}"));
        assertTrue(hits, hits.contains("{category=unit_inter_admob, action=show}"));
        assertTrue(hits, hits.contains("{category=pos_interstitial, action=show_admob}"));
    }
}
