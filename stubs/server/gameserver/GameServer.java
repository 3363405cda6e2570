// Stand-in for the game's server (not rebuilt here): a loopback HTTP server that the app reaches
// through the JVM's http.proxyHost and http.proxyPort, so the app's addresses stay as they are.
// A POST with method=newUser registers a user and answers the user's new id; any other request
// gets what its runner set for its full address, named by that address's Base64 text, or 404.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Map<String, String>> users = new CopyOnWriteArrayList<>();

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Sends the JVM's plain HTTP connections through this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Sets the answer to requests for the address whose Base64 text is given. */
    public void answer(String encodedAddress, String body) {
        answers.put(encodedAddress, body);
    }

    /** The registered users: the fields each sent, with the id it was given. */
    public List<Map<String, String>> users() {
        return users;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        String answer;
        if ("POST".equals(exchange.getRequestMethod()) && "newUser".equals(fields.get("method"))) {
            answer = UUID.randomUUID().toString();
            fields.put("id", answer);
            users.add(fields);
        } else {
            String address = exchange.getRequestURI().toString();
            answer = answers.get(Base64.getEncoder().encodeToString(address.getBytes(StandardCharsets.UTF_8)));
        }
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
