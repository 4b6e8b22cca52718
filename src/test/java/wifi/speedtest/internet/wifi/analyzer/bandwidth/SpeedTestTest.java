/*
 * Runs the app's download speed test end to end under Robolectric. A tap on the start button
 * downloads over https, Launcher reroutes that download to a local HTTP server, and the result
 * dialog shows the speed. The cases cover a normal run, no network, a server paced at a known
 * rate, and a port with nothing listening. resultFrom swaps the download.port property that the
 * rerouting reads, so each case uses its own server, and puts the property back for later tests in
 * the same JVM.
 */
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

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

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
        // Routing has to be in place before the tap, because the app opens its connection during
        // the test. The handler factory can be installed only once per JVM, which
        // routeHttpsToDownloadServer guards with the download.port property.
        Launcher.routeHttpsToDownloadServer();
        Activity activity = Launcher.launch().get();
        View button = activity.findViewById(R.id.btnAction);

        button.performClick();
        // The button is disabled as soon as the tap starts the test and is enabled again only when
        // the test ends.
        assertFalse(button.isEnabled());
        assertTrue(Launcher.runUntil(() -> ShadowDialog.getLatestDialog() != null));

        Dialog result = ShadowDialog.getLatestDialog();
        String speed = ((TextView) result.findViewById(R.id.txtResult)).getText().toString();
        // The speed has one decimal place and a unit of B, KB or MB per second, for example "512.0
        // KB/s".
        assertTrue(speed, speed.matches("\\d+\\.\\d (B|KB|MB)/s"));
        assertTrue(button.isEnabled());
        assertEquals("start test", ((TextView) activity.findViewById(R.id.btnActionText)).getText().toString());
        // A finished run raises the stored test count to one.
        assertEquals(1, SharedData.getTestTimes());
    }

    @Test
    public void offlineTapOnlyShowsNotice() throws Exception {
        Activity activity = Launcher.launch().get();
        // Clearing the active network makes the app's connection check fail, so the tap should
        // only show a toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.btnAction).performClick();

        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btnAction).isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shownSpeedIsTheMeasuredSpeed() throws Exception {
        // 4 KB every 100 ms is about 40 KB/s, with a Content-Length and then with none.
        for (long length : new long[]{50 * 4096, 0}) {
            // Port 0 lets the system pick a free loopback port, which getAddress reads back below.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                // A length of 0 makes HttpServer send a chunked body with no Content-Length
                // header, so the app has to measure its speed without knowing the total size.
                exchange.sendResponseHeaders(200, length);
                try (OutputStream body = exchange.getResponseBody()) {
                    // Each write is 4096 bytes and the next comes 100 ms later, which gives 40,960
                    // B/s, that is 40.0 KB/s. The 50 writes would take about 5 s, longer than the
                    // app reads.
                    for (int i = 0; i < 50; i++, Thread.sleep(100)) {
                        body.write(new byte[4096]);
                        body.flush();
                    }
                } catch (IOException | InterruptedException e) {
                    // the app stopped reading after 3 s
                }
            });
            server.start();
            String speed = resultFrom(server.getAddress().getPort());
            server.stop(0);
            assertTrue(speed, speed.matches("\\d+\\.\\d KB/s"));
            // For example, "39.8 KB/s" splits to 39.8, which falls inside the 10 to 80 window
            // around the expected 40. The wide window allows for timing slack.
            double kilobytes = Double.parseDouble(speed.split(" ")[0]);
            assertTrue(speed, kilobytes > 10 && kilobytes < 80);
        }
    }

    @Test
    public void failedDownloadReturnsToIdle() throws Exception {
        // Binding to port 0 and then closing the socket leaves a port number with nothing
        // listening on it, so the app's connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // A failed download shows no result dialog, but resultFrom still checks that the screen
        // has returned to idle.
        assertNull(resultFrom(closedPort));
    }

    /**
     * Runs a test against the server on port and returns the result shown, or null when none is.
     * Either way the start button must be idle and enabled again.
     */
    private static String resultFrom(int port) throws Exception {
        // Calling this first makes sure download.port holds the shared server's port, so the
        // finally block can restore that port.
        Launcher.routeHttpsToDownloadServer();
        String downloadServer = System.getProperty("download.port");
        System.setProperty("download.port", String.valueOf(port));
        try {
            Activity activity = Launcher.launch().get();
            // finishSpeedTest waits up to 30 s for the start button to be enabled again. It then
            // returns the latest dialog, which is null when none was ever shown.
            Dialog result = Launcher.finishSpeedTest(activity);
            assertTrue(activity.findViewById(R.id.btnAction).isEnabled());
            assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());
            assertEquals("start test", ((TextView) activity.findViewById(R.id.btnActionText)).getText().toString());
            return result == null ? null : ((TextView) result.findViewById(R.id.txtResult)).getText().toString();
        } finally {
            System.setProperty("download.port", downloadServer);
        }
    }
}
