// Stand-in for the company website, which can't be had here; it is not the real site. A small HTTP
// server on this machine that takes the JSON payloads ProductUpdateService posts. It holds a
// catalog of products keyed by SKU, loaded at start from a plain file of one SKU a line, answers
// product_exists from it, stores the fields of each price and inventory update on the entry of its
// SKU, and prints each request it handles.
// Start: java -cp <classpath> WebsiteStub <port> stubs/catalog.txt

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WebsiteStub {
    /** Each update flag, with the key of the object that carries its fields. */
    private static final Map<String, String> UPDATES = Map.of(
            "simple_price_inventory_update", "product_data",
            "child_price_inventory_update", "child_data",
            "configurable_price_inventory_update", "config_data");

    final Map<String, JSONObject> catalog = new HashMap<>();
    /** Every request, in the order it came. */
    final List<JSONObject> received = new ArrayList<>();
    private final HttpServer server;

    public WebsiteStub(int port, Path catalogFile) throws IOException {
        for (String line : Files.readAllLines(catalogFile)) {
            if (!line.isBlank()) {
                catalog.put(line.trim(), new JSONObject().put("sku", line.trim()));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WebsiteStub stub = new WebsiteStub(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Website stand-in on http://localhost:" + stub.port() + "/ with " + stub.catalog.size() + " SKUs");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        System.out.println("Website stand-in received: " + request);
        received.add(request);
        int status = 200;
        String answer;
        String update = UPDATES.keySet().stream().filter(request::has).findFirst().orElse(null);
        if (request.has("product_exists")) {
            answer = catalog.containsKey(request.getString("sku")) ? "1" : "0";
        } else if (update == null) {
            status = 400;
            answer = "unknown request";
        } else {
            JSONObject data = request.getJSONObject(UPDATES.get(update));
            JSONObject entry = catalog.get(data.getString("sku"));
            if (entry == null) {
                status = 404;
                answer = "unknown sku " + data.getString("sku");
            } else {
                for (String key : data.keySet()) {
                    entry.put(key, data.get(key));
                }
                answer = entry.toString();
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
