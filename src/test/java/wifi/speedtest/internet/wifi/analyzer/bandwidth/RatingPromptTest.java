/*
 * Checks the rating prompt that appears after a speed test result is closed: which button ends the
 * prompts, how cancels are counted, and how the wait before the next prompt depends on the
 * last-shown time kept in shared preferences. Each case first runs a full speed test against the
 * local download server through Launcher.finishSpeedTest, because the prompt can only follow a
 * result.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.data.SharedData;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    /** Closes a fresh result and returns the dialog on top afterwards. */
    private static Dialog closeResult(Activity activity) throws Exception {
        // Closing the result is what brings up the prompt. The latest dialog is therefore the
        // prompt when one was shown, and otherwise the closed result itself.
        Launcher.finishSpeedTest(activity).findViewById(R.id.btnClose).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Moves the stored last-shown time back by the given number of hours; 24 hours sets it to now
     * minus 86,400,000 ms.
     */
    private static void lastShownHoursAgo(int hours) {
        MyApp.sharedPreferences().edit()
                .putLong(Constant.KEY_LAST_SHOW_RATE_TIME, System.currentTimeMillis() - hours * 3600_000L).apply();
    }

    @Test
    public void okOpensStoreAndEndsThePrompts() throws Exception {
        Activity activity = Launcher.launch().get();
        Dialog prompt = closeResult(activity);
        assertTrue(prompt.isShowing());
        assertTrue(Launcher.trackerHits().contains("{category=rate_dailog, action=show}"));

        prompt.findViewById(R.id.ok_button).performClick();

        assertFalse(prompt.isShowing());
        assertTrue(SharedData.isClickedRate());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // Once rate has been clicked, no prompt appears even a full day later. The latest dialog
        // is then the closed result, which is why btnClose is found on it.
        lastShownHoursAgo(24);
        Dialog later = closeResult(activity);
        assertFalse(later.isShowing());
        assertNotNull(later.findViewById(R.id.btnClose));
    }

    @Test
    public void cancelCountsAndEachCancelWidensTheWait() throws Exception {
        Activity activity = Launcher.launch().get();
        Dialog prompt = closeResult(activity);

        prompt.findViewById(R.id.cancel_button).performClick();

        assertFalse(prompt.isShowing());
        assertEquals(1, MyApp.sharedPreferences().getInt(Constant.KEY_CANCEL_RATE_TIMES, 0));
        assertTrue(SharedData.isJustShowRate());
        // After one cancel, a prompt shown 7 hours ago still counts as just shown and one shown 13
        // hours ago does not, so the wait is longer than 7 hours and at most 13.
        lastShownHoursAgo(7);
        assertTrue(SharedData.isJustShowRate());
        lastShownHoursAgo(13);
        assertFalse(SharedData.isJustShowRate());
        // A second cancel makes the same 13 hours count as recent again, so the wait grows with
        // the number of cancels.
        SharedData.addCancelRateTimes();
        assertTrue(SharedData.isJustShowRate());
    }
}
