// Stands for the app's API server (every ApiService path), keeping doctors, patients and programs in memory.
package stubs.api;

import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class ApiServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Doctors and patients by id, in the fields of the app's UserInfo plus the password. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Programs by programid; patientid is "" for a doctor's own program, else the patient it is attached to. */
    private final Map<String, JsonObject> programs = new LinkedHashMap<>();
    /** The days a program had when it was saved, from which its progress is counted. */
    private final Map<String, Integer> totalDays = new HashMap<>();
    /** Login tokens to user ids. */
    private final Map<String, String> tokens = new HashMap<>();

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts serving and returns the port. */
    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement parsed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, reply(false, 400, "Invalid JSON"));
            return;
        }
        String caller = tokens.get(exchange.getRequestHeaders().getFirst("Authorization"));
        if (caller == null && !path.equals("/login") && !path.equals("/doctor/set")) {
            send(exchange, 401, reply(false, 401, "Unauthorized"));
            return;
        }
        JsonObject answer;
        try {
            answer = answer(exchange, path, body, caller);
        } catch (RuntimeException e) {
            answer = reply(false, 400, "Bad request: " + e.getMessage());
        }
        if (answer == null) {
            send(exchange, 404, reply(false, 404, "Not found: " + path));
        } else {
            send(exchange, 200, answer);
        }
    }

    private JsonObject answer(HttpExchange exchange, String path, JsonObject body, String caller) {
        switch (path) {
            case "/login": {
                JsonObject user = findUser(u -> str(u, "role").equals(str(body, "role")) && str(u, "username").equals(str(body, "username")));
                if (user == null || !str(user, "password").equals(str(body, "password"))) {
                    return reply(false, 401, "Wrong username or password");
                }
                boolean isDoctor = str(user, "role").equals("doctor");
                String id = str(user, isDoctor ? "doctorid" : "patientid");
                String token = UUID.randomUUID().toString();
                tokens.put(token, id);
                exchange.getResponseHeaders().set("Authorization", token);
                JsonObject out = reply(true, 200, "Logged in");
                out.addProperty(isDoctor ? "id" : "patientid", id);
                return out;
            }
            case "/doctor/set": {
                if (findUser(u -> str(u, "username").equals(str(body, "username"))) != null) {
                    return reply(false, 409, "Username is taken");
                }
                String id = UUID.randomUUID().toString();
                users.put(id, user(id, "", "doctor", body));
                JsonObject message = new JsonObject();
                message.addProperty("username", str(body, "username"));
                message.addProperty("doctorid", id);
                JsonObject out = reply(true, 200, message);
                out.addProperty("id", id);
                return out;
            }
            case "/doctor/info":
            case "/patient/info": {
                JsonObject user = path.startsWith("/doctor") ? doctor(body) : patient(body);
                return user == null ? notFound() : reply(true, 200, gson.toJson(info(user)));
            }
            case "/doctor/edit":
            case "/patient/edit": {
                JsonObject user = path.startsWith("/doctor") ? doctor(body) : patient(body);
                if (user == null) {
                    return notFound();
                }
                user.addProperty("firstname", str(body, "firstname"));
                user.addProperty("lastname", str(body, "lastname"));
                return reply(true, 200, "Saved");
            }
            case "/doctor/delete":
            case "/patient/delete": {
                boolean isDoctor = path.startsWith("/doctor");
                JsonObject user = isDoctor ? doctor(body) : patient(body);
                if (user == null) {
                    return notFound();
                }
                String key = isDoctor ? "doctorid" : "patientid";
                String id = str(user, key);
                users.values().removeIf(u -> str(u, key).equals(id));
                programs.values().removeIf(p -> str(p, key).equals(id));
                return reply(true, 200, "Deleted");
            }
            case "/doctor/patients": {
                JsonObject doctor = doctor(body);
                if (doctor == null) {
                    return notFound();
                }
                JsonArray list = new JsonArray();
                users.values().stream()
                        .filter(u -> str(u, "role").equals("patient") && str(u, "doctorid").equals(str(doctor, "doctorid")))
                        .forEach(u -> list.add(info(u)));
                return reply(true, 200, gson.toJson(list));
            }
            case "/doctor/programes":
            case "/patient/programes": {
                boolean isDoctor = path.startsWith("/doctor");
                JsonObject user = isDoctor ? doctor(body) : patient(body);
                if (user == null) {
                    return notFound();
                }
                JsonArray list = new JsonArray();
                programs.values().stream()
                        .filter(p -> isDoctor
                                ? str(p, "doctorid").equals(str(user, "doctorid")) && str(p, "patientid").isEmpty()
                                : str(p, "patientid").equals(str(user, "patientid")))
                        .forEach(list::add);
                return reply(true, 200, gson.toJson(list));
            }
            case "/patient/set": {
                JsonObject doctor = users.get(str(body, "doctorID"));
                if (doctor == null || !str(doctor, "role").equals("doctor")) {
                    return notFound();
                }
                if (findUser(u -> str(u, "username").equals(str(body, "username"))) != null) {
                    return reply(false, 409, "Username is taken");
                }
                String id = UUID.randomUUID().toString();
                users.put(id, user(str(doctor, "doctorid"), id, "patient", body));
                return reply(true, 200, "Patient saved");
            }
            case "/program/set": {
                JsonObject program = body.deepCopy();
                String id = UUID.randomUUID().toString();
                program.remove("id");
                program.addProperty("programid", id);
                program.addProperty("patientid", "");
                if (str(program, "doctorid").isEmpty()) {
                    program.addProperty("doctorid", str(users.get(caller), "doctorid"));
                }
                programs.put(id, program);
                totalDays.put(id, program.has("remainingDays") ? program.get("remainingDays").getAsInt() : 0);
                return reply(true, 200, gson.toJson(program));
            }
            case "/program/info": {
                JsonObject program = programs.get(str(body, "programID"));
                return program == null ? notFound() : reply(true, 200, program);
            }
            case "/program/edit": {
                String id = str(body, "programID");
                JsonObject program = programs.get(id);
                if (program == null) {
                    return notFound();
                }
                int remaining = Integer.parseInt(str(body, "remainingDays"));
                int total = totalDays.get(id);
                program.addProperty("duration", Integer.parseInt(str(body, "duration")));
                program.addProperty("remainingDays", remaining);
                program.addProperty("details", str(body, "details"));
                program.addProperty("progress", total > 0 ? Math.max(0, total - remaining) * 100 / total : 0);
                return reply(true, 200, "Saved");
            }
            case "/program/attach": {
                JsonObject program = programs.get(str(body, "programID"));
                JsonObject patient = users.get(str(body, "patientID"));
                if (program == null || patient == null || !str(patient, "role").equals("patient")) {
                    return notFound();
                }
                program.addProperty("patientid", str(patient, "patientid"));
                return reply(true, 200, "Attached");
            }
            case "/program/deattach": {
                JsonObject program = programs.get(str(body, "programID"));
                if (program == null) {
                    return notFound();
                }
                program.addProperty("patientid", "");
                return reply(true, 200, "Detached");
            }
            case "/program/delete": {
                String id = str(body, "programID");
                if (programs.remove(id) == null) {
                    return notFound();
                }
                totalDays.remove(id);
                return reply(true, 200, "Deleted");
            }
            default:
                return null;
        }
    }

    private JsonObject user(String doctorId, String patientId, String role, JsonObject body) {
        JsonObject user = new JsonObject();
        user.addProperty("doctorid", doctorId);
        user.addProperty("patientid", patientId);
        user.addProperty("firstname", str(body, "firstname"));
        user.addProperty("lastname", str(body, "lastname"));
        if (role.equals("patient")) user.addProperty("condition", str(body, "condition"));
        user.addProperty("role", role);
        user.addProperty("username", str(body, "username"));
        user.addProperty("password", str(body, "password"));
        user.addProperty("enable", true);
        user.addProperty("__v", 0);
        return user;
    }

    /** The user as the app reads it: everything but the password. */
    private static JsonObject info(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        return info;
    }

    private JsonObject doctor(JsonObject body) {
        JsonObject user = users.get(str(body, "doctorID"));
        return user != null && str(user, "role").equals("doctor") ? user : null;
    }

    private JsonObject patient(JsonObject body) {
        JsonObject user = users.get(str(body, "patientID"));
        return user != null && str(user, "role").equals("patient") ? user : null;
    }

    private JsonObject findUser(Predicate<JsonObject> test) {
        return users.values().stream().filter(test).findFirst().orElse(null);
    }

    private static JsonObject notFound() {
        return reply(false, 404, "Unknown id");
    }

    private static JsonObject reply(boolean state, int status, Object message) {
        JsonObject out = new JsonObject();
        out.addProperty("state", state);
        out.addProperty("status", status);
        if (message instanceof JsonElement) {
            out.add("message", (JsonElement) message);
        } else {
            out.addProperty("message", (String) message);
        }
        return out;
    }

    private static String str(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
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
