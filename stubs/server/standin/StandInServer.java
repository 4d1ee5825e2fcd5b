// Stand-in for the two servers that the app talks to and that can't be had here: the host of the
// song list and its lyrics pages, and the track API. It listens on this machine at the port of the
// JVM's http.proxyPort setting, so that the track API's host, reached through that proxy setting,
// lands here too; requests are answered by their path. The data files lie beside this file.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {

    private static final Path DATA = Paths.get("stubs", "server", "standin");
    private static HttpServer server;

    /** Starts the server once; later calls find it running. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = Integer.getInteger("http.proxyPort");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "text/html; charset=utf-8";
        byte[] body;
        if (path.equals("/tracks.json")) {
            type = "application/json";
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (query.get("client_id") == null) {
                status = 401;
                body = "{\"error\":\"client_id is missing\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                body = searchTracks(query).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            Path file = DATA.resolve(path.substring(1));
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                if (path.endsWith(".json")) {
                    type = "application/json";
                }
            } else {
                status = 404;
                body = "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** The catalogue's tracks whose title holds the query, case aside, cut at limit when given. */
    private static String searchTracks(Map<String, String> query) throws IOException {
        String q = query.getOrDefault("q", "").toLowerCase();
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
        try {
            JSONArray catalogue = new JSONArray(new String(Files.readAllBytes(DATA.resolve("catalogue.json")), StandardCharsets.UTF_8));
            JSONArray found = new JSONArray();
            for (int i = 0; i < catalogue.length() && found.length() < limit; i++) {
                JSONObject track = catalogue.getJSONObject(i);
                if (track.getString("title").toLowerCase().contains(q)) {
                    found.put(track);
                }
            }
            return found.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
