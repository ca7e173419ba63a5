// Stand-in for the app's backend, which can't be had here: one small HTTP server (JDK HttpServer + Gson)
// serving both APIs the app calls, with in-memory state seeded from seed.json beside this file.
//   /ws/...       the ServiceManager API, answered as ResponseModel {success, errorCode, errorMsg, result}
//   /biz-oim/...  the RetrofitManager API, answered as BaseResponse {success, msg, bizResult}
//   the files of seed.json's "files" (FileApi).
// Links in seed.json written "{server}/..." are answered with this server's own address.
// Every API call but login needs a live session (_SID header) and a valid _SIGN header: HMAC-SHA1 with the
// session's secret key over "module=<next-to-last path segment>&method=<last segment>&time=<_TIME header>".
// Each area's endpoints are registered by its own class (UcApi, ElsApi ...), which do the real work on the state.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** An endpoint: returns the result to wrap, or throws Fail for a failed answer. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A refused call: answered with success false and this message. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this("FAIL", message);
        }
    }

    /** One call: its query and form/JSON body parameters, and the signed-in user when there is one. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public JsonElement body;
        public JsonObject user;

        Req(String path) {
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            if (value == null && body != null && body.isJsonObject() && body.getAsJsonObject().has(name)
                    && !body.getAsJsonObject().get(name).isJsonNull()) {
                JsonElement e = body.getAsJsonObject().get(name);
                value = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return value;
        }

        public String require(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new Fail("PARAM", "缺少参数 " + name);
            }
            return value;
        }

        public int intParam(String name, int def) {
            String value = param(name);
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        }

        public String userId() {
            return user.get("userId").getAsString();
        }
    }

    private static final Gson GSON = new Gson();

    public final JsonObject db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> publicRoutes = new HashMap<>();
    /** session id -> {userId, secretKey} */
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private HttpServer http;

    public BackendServer() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        UcApi.register(this);
        HomeApi.register(this);
        ElsApi.register(this);
        DisApi.register(this);
        CommunityApi.register(this);
        EndlessApi.register(this);
        LoginApi.register(this);
        FileApi.register(this);
    }

    /** Registers an endpoint that needs a signed-in, signed call. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers an endpoint open to anyone (login, the password rule, password changes without a session, files). */
    public void publicRoute(String path, Handler handler) {
        publicRoutes.put(path, handler);
    }

    /** Opens a session for the user and returns {sessionId, secretKey}. */
    public JsonObject newSession(JsonObject user) {
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("secretKey", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("userId", user.get("userId").getAsString());
        sessions.put(session.get("sessionId").getAsString(), session);
        return session;
    }

    public JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Headers headers = exchange.getRequestHeaders();
        Req req = new Req(path);
        parseQuery(exchange.getRequestURI().getRawQuery(), req.params);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (raw.length > 0) {
            String text = new String(raw, StandardCharsets.UTF_8);
            String type = headers.getFirst("Content-Type");
            if (type != null && type.contains("json")) {
                req.body = JsonParser.parseString(text);
            } else {
                parseQuery(text, req.params);
            }
        }
        boolean biz = path.startsWith("/biz-oim/");
        Object answer;
        int status = 200;
        try {
            Handler handler = publicRoutes.get(path);
            if (handler == null) {
                handler = routes.get(path);
                if (handler == null) {
                    throw new Fail("NOT_FOUND", "没有这个接口: " + path);
                }
                req.user = checkSession(req, headers);
            }
            Object result = handler.handle(req);
            if (result instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) result);
                return;
            }
            answer = envelope(biz, true, null, null, result);
        } catch (Fail f) {
            status = "SESSION".equals(f.code) ? 401 : "NOT_FOUND".equals(f.code) ? 404 : 200;
            answer = envelope(biz, false, f.code, f.getMessage(), null);
        } catch (Exception e) {
            status = 500;
            answer = envelope(biz, false, "ERROR", String.valueOf(e), null);
        }
        String json = GSON.toJson(answer).replace("{server}", "http://" + headers.getFirst("Host"));
        send(exchange, status, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject checkSession(Req req, Headers headers) throws Exception {
        JsonObject session = sessions.get(Objects.toString(headers.getFirst("_SID"), ""));
        if (session == null) {
            throw new Fail("SESSION", "会话已失效，请重新登录");
        }
        String[] segments = req.path.split("/");
        String method = segments.length > 0 ? segments[segments.length - 1] : "";
        String module = segments.length > 1 ? segments[segments.length - 2] : "";
        String signText = "module=" + module + "&method=" + method + "&time=" + Objects.toString(headers.getFirst("_TIME"), "");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(session.get("secretKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(signText.getBytes(StandardCharsets.UTF_8)));
        if (!sign.equals(headers.getFirst("_SIGN"))) {
            throw new Fail("SIGN", "签名错误");
        }
        JsonObject user = find("users", "userId", session.get("userId").getAsString());
        if (user == null) {
            throw new Fail("SESSION", "用户不存在");
        }
        return user;
    }

    private static Map<String, Object> envelope(boolean biz, boolean success, String code, String message, Object result) {
        Map<String, Object> map = new HashMap<>();
        map.put("success", success);
        if (biz) {
            map.put("msg", message);
            map.put("bizResult", result);
        } else {
            map.put("errorCode", code);
            map.put("errorMsg", message);
            map.put("result", result);
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** Page pageNo (from 1) of pageSize rows, each mapped. */
    static JsonArray page(JsonArray rows, int pageNo, int pageSize, Function<JsonObject, JsonElement> map) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (pageNo - 1) * pageSize); i < Math.min(rows.size(), pageNo * pageSize); i++) {
            out.add(map.apply(rows.get(i).getAsJsonObject()));
        }
        return out;
    }

    /** Runs the stand-in on its own: java backend.BackendServer [port] (default 8866, the app's default setting). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        new BackendServer().start(port);
        System.out.println("backend stand-in listening on http://localhost:" + port);
    }
}
