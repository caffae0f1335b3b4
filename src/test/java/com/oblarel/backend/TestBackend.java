package com.oblarel.backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The backend replacement on the port that config.xml names, started anew for each test.
 */
public final class TestBackend {

    public static final int PORT = 8686;
    private static BackendServer server;

    private TestBackend() {
    }

    public static JSONObject seed() throws Exception {
        return BackendServer.readSeed(new File(BackendServer.DATA_DIR));
    }

    public static void restart(JSONObject seed) throws Exception {
        stop();
        server = new BackendServer(new File(BackendServer.DATA_DIR), seed);
        server.start(PORT);
    }

    public static void restart() throws Exception {
        restart(seed());
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * A request as the modules send it, and the answer's JSON.
     */
    public static JSONObject get(String pathAndQuery, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + pathAndQuery).openConnection();
        connection.setRequestProperty("Authorization", token);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return new JSONObject(body.toString(StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs the main looper until the condition holds, as the app's main thread would while the
     * requests' threads answer.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }
}
