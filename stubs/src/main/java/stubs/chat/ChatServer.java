// Stands for the chat-completions service (POST v1/chat/completions) that the AI chat asks.
package stubs.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves the chat-completions path on the loopback address, refuses a wrong bearer key, and
 * answers with one choice that echoes the request instead of generated text.
 */
public class ChatServer {
    private final HttpServer server;
    private final String key;

    /** Answers only requests that carry "Authorization: Bearer " + key. */
    public ChatServer(int port, String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/chat/completions", this::handle);
    }

    /** Starts serving and returns the port. */
    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: the port (default 8081); the key comes from the system property rehabease.chat.key. */
    public static void main(String[] args) throws IOException {
        String key = System.getProperty("rehabease.chat.key");
        if (key == null) {
            System.err.println("usage: java -Drehabease.chat.key=KEY stubs.chat.ChatServer [port]");
            System.exit(2);
        }
        int port = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081, key).start();
        System.out.println("http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, error("Invalid API key"));
            return;
        }
        String system = null;
        String question = null;
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JsonArray messages = body.getAsJsonObject().getAsJsonArray("messages");
            if (messages == null || messages.isEmpty()) {
                send(exchange, 400, error("messages is required"));
                return;
            }
            for (JsonElement element : messages) {
                JsonObject message = element.getAsJsonObject();
                String role = message.get("role").getAsString();
                if (role.equals("system")) {
                    system = message.get("content").getAsString();
                } else if (role.equals("user")) {
                    question = message.get("content").getAsString();
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error("Invalid request: " + e.getMessage()));
            return;
        }
        // Unlike the real service, which needs a model and replies to the whole conversation, this
        // stub ignores the model and echoes only the last system and last user message.
        String content = "You asked: " + (question == null ? "nothing" : question)
                + "\nI answer as instructed: " + (system == null ? "no instructions" : system);

        JsonObject reply = new JsonObject();
        reply.addProperty("role", "assistant");
        reply.addProperty("content", content);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", reply);
        choice.addProperty("finish_reason", "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        // The real service also returns id, created, model and usage fields, which this reply
        // leaves out.
        JsonObject answer = new JsonObject();
        answer.addProperty("object", "chat.completion");
        answer.add("choices", choices);
        send(exchange, 200, answer);
    }

    private static JsonObject error(String text) {
        JsonObject error = new JsonObject();
        error.addProperty("message", text);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    private static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
