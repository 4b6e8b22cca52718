/*
 * Declares one permission name as a string constant, reachable from other code as
 * Manifest.permission.C2D_MESSAGE.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="mobi.pixler.speed.test.permission.C2D_MESSAGE";
    }
}
