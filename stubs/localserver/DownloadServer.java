// Stand-in for the download server behind MainActivity's REQUEST_DATA_URL: a small HTTP server on
// 127.0.0.1 that answers any GET with generated test data and its Content-Length.
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class DownloadServer {
    private static final int SIZE = 4 * 1024 * 1024;

    /** Starts the server on a free port and returns that port. */
    public static int start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            byte[] chunk = new byte[64 * 1024];
            for (int i = 0; i < chunk.length; i++) chunk[i] = (byte) i;
            try (OutputStream body = exchange.getResponseBody()) {
                for (int sent = 0; sent < SIZE; sent += chunk.length) body.write(chunk);
            } catch (IOException e) {
                // the client stopped reading early, as the app does after 3 s
            }
        });
        server.start();
        return server.getAddress().getPort();
    }
}
