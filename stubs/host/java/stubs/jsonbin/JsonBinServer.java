// Stand-in for the JSON bin server that JsonFetchTask reads the category list from. It serves, on
// a loopback port, the bins in a folder's bins/ (one <id>.json file a bin) at GET /b/<id>/latest,
// with {{server}} in a bin replaced by this server's address, and the files in the folder's
// images/ at GET /images/<name>.
package stubs.jsonbin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class JsonBinServer implements AutoCloseable {
    /** The sample data that the start command and the tests use. */
    public static final Path SAMPLE_DATA = Paths.get("stubs/host/data");

    private static final String NAME = "[A-Za-z0-9_.-]+";

    private final Path dataDir;
    private final HttpServer server;

    public JsonBinServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/b/", this::serveBin);
        server.createContext("/images/", this::serveImage);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The bin address in the form ServerConfig keeps, with %s for the bin id. */
    public String binUrlFormat() {
        return baseUrl() + "/b/%s/latest";
    }

    private void serveBin(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 4 || !"latest".equals(parts[3])
                || !parts[2].matches(NAME)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (exchange.getRequestHeaders().getFirst("secret-key") == null) {
            send(exchange, 401, "text/plain", "A secret-key header is required".getBytes(StandardCharsets.UTF_8));
        } else {
            Path bin = dataDir.resolve("bins").resolve(parts[2] + ".json");
            if (!Files.isRegularFile(bin)) {
                send(exchange, 404, "text/plain", "Bin not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String json = new String(Files.readAllBytes(bin), StandardCharsets.UTF_8).replace("{{server}}", baseUrl());
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        Path image = dataDir.resolve("images").resolve(name);
        if (!name.matches(NAME) || !Files.isRegularFile(image)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(image));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
