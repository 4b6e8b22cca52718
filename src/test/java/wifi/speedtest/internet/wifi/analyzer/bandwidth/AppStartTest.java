/*
 * Checks that starting the app through the manifest's launcher intent shows an idle main screen
 * and sends the two entrance analytics events.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensIdleMainScreenAndRecordsEntrance() throws Exception {
        // Launcher.launch resolves the launcher activity and calls setup on it, so the activity
        // has been created, started and resumed before the checks run.
        Activity activity = Launcher.launch().get();

        assertEquals("start test", ((TextView) activity.findViewById(R.id.btnActionText)).getText().toString());
        assertTrue(activity.findViewById(R.id.btnAction).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.bgProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());
        // The hits come from the log that the Tracker stub writes, so each check compares against
        // the printed form of a category-and-action map.
        String hits = Launcher.trackerHits();
        assertTrue(hits, hits.contains("{category=active, action=active}"));
        assertTrue(hits, hits.contains("{category=entrance, action=entrance_launcher}"));
    }
}
