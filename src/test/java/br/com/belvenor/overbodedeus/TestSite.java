package br.com.belvenor.overbodedeus;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the content site of stubs/site on the port that the data and the setting name,
 * with the status text replaceable, and the app started past its splash.
 */
public class TestSite {

    public static HttpServer start(final String status) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("stubs/site", path);
            byte[] body = status != null && path.equals("/status") ? status.getBytes(StandardCharsets.UTF_8)
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Starts the launcher activity and runs the main looper until the splash has ended. */
    public static ScrollingActivity startApp() throws InterruptedException {
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.toolbar) != null);
        return activity;
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
