/*
 * Starts a loopback HTTP server over the stubs/server directory, where optional in-memory bodies
 * replace files. It then writes the server's address into the app's BASE_URL preference so the app
 * fetches from it, and sets a fixed ANDROID_ID. config reads the same config.json from disk, so
 * tests can build overrides from it or compare against what is served.
 */
package com.appsoft.realpianokeyboard;

import android.content.Context;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Serves the config server's stand-in (stubs/server) on 127.0.0.1, points the app's BASE_URL
 * preference at it and gives the device an ANDROID_ID, as a real device has one.
 */
public final class ConfigServer {
    private ConfigServer() {
    }

    /** overrides: file path under the server root -> body served instead of the file. */
    public static HttpServer start(Context context, Map<String, String> overrides) throws IOException {
        Path root = Paths.get("stubs", "server").toAbsolutePath();
        // Port 0 lets the system pick a free port, read back below for the preference.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Strips the leading slash, so a request for "/config.json" matches the override key
            // "config.json".
            String path = exchange.getRequestURI().getPath().substring(1);
            Path file = root.resolve(path).normalize();
            byte[] body = overrides.containsKey(path) ? overrides.get(path).getBytes(StandardCharsets.UTF_8)
                    : file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            if (body == null) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        context.getSharedPreferences("my_pref_av", Context.MODE_PRIVATE).edit()
                .putString("BASE_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e6f7a8b9c0d1e2f");
        return server;
    }

    public static String config() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs", "server", "config.json")), StandardCharsets.UTF_8);
    }
}
