// Stand-in for the app's content server, which isn't served here. Written from its caller (the
// poster editor downloads overlay images from BASE_URL + "bgeffect/NAME.jpg"): a small static file
// server over a folder (stubs/contentserver-files holds placeholder overlays).
// Run: java stubs/com/drabelix/contentserver/ContentServer.java stubs/contentserver-files 8080
package com.drabelix.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/** Serves the files under a folder over HTTP GET on 127.0.0.1; anything else is 404 or 405. */
public class ContentServer {
    private final HttpServer server;

    private ContentServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving root on 127.0.0.1:port; port 0 picks a free port (see getPort). */
    public static ContentServer start(File root, int port) throws IOException {
        File base = root.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(base, exchange));
        server.start();
        return new ContentServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(File base, HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestMethod().equals("GET")) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String path = URI.create(exchange.getRequestURI().getRawPath()).getPath();
            File file = new File(base, path).getCanonicalFile();
            // Only plain files inside the served folder; ".." and the like get 404.
            if (!file.toPath().startsWith(base.toPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    /** Arguments: folder to serve (default stubs/contentserver-files), port (default 8080). */
    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/contentserver-files");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ContentServer server = start(root, port);
        System.out.println("Serving " + root.getAbsolutePath() + " at http://127.0.0.1:" + server.getPort() + "/");
    }
}
