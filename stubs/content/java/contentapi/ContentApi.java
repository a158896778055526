/*
 * Stand-in for the remote content API, which can't be had here: serves the four ApiInterface paths
 * on this machine as JSON lists from the data files in stubs/content/data, and the images in
 * stubs/content/images that they name. "{server}" in a data file becomes this server's address.
 * Set to fail, it drops each request unanswered, as a lost network would, or answers an error.
 */
package contentapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentApi {
    private static final Path ROOT = Paths.get("stubs", "content");
    private static final String LISTS = "/v1/motivational_story/motivational_story_";
    private static String address;
    /** The failure that drops each request unanswered. */
    public static final int UNREACHABLE = -1;
    private static volatile int failure;

    /**
     * Starts the server once on a free port of this machine and points the app's base URL
     * setting, the system property "motivationapp.api", at it; returns that address.
     */
    public static synchronized String start() throws IOException {
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            address = "http://localhost:" + server.getAddress().getPort() + "/";
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.start();
            System.setProperty("motivationapp.api", address);
        }
        return address;
    }

    /** From now on UNREACHABLE drops each request, an HTTP status answers it, and 0 serves again. */
    public static void setFailure(int failure) {
        ContentApi.failure = failure;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        if (failure != 0) {
            if (failure != UNREACHABLE) {
                exchange.sendResponseHeaders(failure, -1);
            }
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Path file = null;
        String type = null;
        if (path.startsWith(LISTS)) {
            file = ROOT.resolve("data").resolve(path.substring(LISTS.length()) + ".json");
            type = "application/json";
        } else if (path.startsWith("/images/")) {
            file = ROOT.resolve("images").resolve(path.substring("/images/".length()));
            type = "image/png";
        }
        if (file == null || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        if (type.equals("application/json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{server}", address).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
