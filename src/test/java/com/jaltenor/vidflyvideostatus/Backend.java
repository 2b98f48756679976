package com.jaltenor.vidflyvideostatus;

import com.jaltenor.vidflyvideostatus.Services.RetrofitVideoApiBaseUrl;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;

/**
 * Starts stubs/backend/server.py, the stand-in for the app's backend, once per JVM and makes it the
 * HTTP proxy, so every http:// request the app makes (any host) reaches it. Its log goes to
 * target/backend.log.
 */
public final class Backend {

    private Backend() {
    }

    static synchronized void start() throws IOException {
        // A system property, not a static field: Robolectric may load this class more than once.
        if (System.getProperty("http.proxyPort") != null) {
            return;
        }
        // The port is read back from the server's first output line; "PORT 8123" gives 8123.
        Process process = new ProcessBuilder("python3", "stubs/backend/server.py", "0")
                .redirectError(ProcessBuilder.Redirect.appendTo(new File("target/backend.log")))
                .start();
        // This stops the server when the JVM exits, since start launches it only once per JVM.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // This blocks until the server prints a line or closes its output. null means it exited
        // first.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("PORT ")) {
            throw new IOException("backend did not start (see target/backend.log): " + line);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is set last because start's early return treats its presence as "already
        // started".
        System.setProperty("http.proxyPort", line.substring(5).trim());
    }

    /**
     * Until the returned handle is closed, every request gets an HTTP error status (500) from a
     * second proxy; the stand-in itself is left as it is.
     */
    static AutoCloseable failing() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // -1 means no body; the 500 status alone makes every request fail.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // The current port is saved before switching, so closing the handle goes back to it.
        String port = System.getProperty("http.proxyPort");
        proxy(String.valueOf(server.getAddress().getPort()));
        return () -> {
            // The proxy is restored before this server stops, so no request is sent to a port that
            // is closing.
            proxy(port);
            server.stop(0);
        };
    }

    private static void proxy(String port) {
        System.setProperty("http.proxyPort", port);
        // Connections kept from earlier requests would still reach the other proxy.
        ((OkHttpClient) RetrofitVideoApiBaseUrl.getClient().callFactory()).connectionPool().evictAll();
    }
}
