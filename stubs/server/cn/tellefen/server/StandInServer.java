/*
 * Stand-in for the company's backend, which can't be had here: a small working server on a
 * loopback port that answers the app's requests from an in-memory store seeded from seed.json.
 * Requests are POST forms: data = Base64(JSON of the fields), sign = SHA1withRSA over
 * "data=...&timestamp=..." (checked with the public key that matches Constant.RSA_PRIVATE),
 * timestamp. Replies are {"code":1,"message":"success","reqdata":...}; a refused request gets
 * code 0 and the reason. Uploads are multipart (field "file"); stored files are served at /files/ID.
 * A picture the seed names at /files/NAME is answered with a solid-colour placeholder (seed/placeholder_*.png).
 * Run alone: java -cp <test class path> cn.tellefen.server.StandInServer [port]
 */
package cn.tellefen.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    /** The public half of the app's request-signing key (Constant.RSA_PRIVATE). */
    static final String RSA_PUBLIC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxxHThhO4j7Uiy7y0Ro5RO+c8bToX+rPKRUQdMqFelgPcD2kurqu5/dJAO7aXxENnk838SIvVZyv1smUzxFiRttHNq/d/QVxnwWoK5aFZWvSUEPbryU0zv3SYgGUdBh5oXTt50Im4C1LSKNRL0ITY4tYWkzIFvNb6SuHtOyrd7CRMj8bKtsUS8H5b0NUD5eUidFjg1MHVe/AGs/NuOkfClKgHZ5wDCTVBcHqzWysIPrRTcyB3OHdeq8DnQ2mpbtq/G7+yfP4fMKedcco15atu9wOFuEL9rRwX6HXyTB/gLh/sjzC3BvQz9wV66fuCczbW5NNCsvQKnff8qmvD0nIadwIDAQAB";

    /** One endpoint: computes reqdata from the request, or throws ApiError to refuse it. */
    public interface Handler {
        Object handle(Ctx ctx) throws ApiError;
    }

    /** A refusal the app shows to the user (code 0 with this message). */
    public static class ApiError extends Exception {
        public ApiError(String message) {
            super(message);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final java.util.Set<String> plain = new java.util.HashSet<>();
    private HttpServer http;
    /** Requests answered, and requests being answered now (the host waits for the app to be idle). */
    public final AtomicInteger served = new AtomicInteger(), busy = new AtomicInteger();

    public StandInServer() {
        store = Store.seeded();
        Routes.register(this);
    }

    /** Registers a handler for a path (without host, without a leading slash). */
    public void on(String path, Handler handler) {
        routes.put(path.replaceAll("^/+", "").replaceAll("\\?$", ""), handler);
    }

    /** Registers a handler for a path the app calls with plain form fields, unsigned. */
    public void onPlain(String path, Handler handler) {
        on(path, handler);
        plain.add(path);
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The base address to give the app's server_url setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            java.net.URI uri = ex.getRequestURI();
            // a url the app writes with "//" after the host ("...example//user/v2/...") reaches here
            // as "//user/...", which parses as a host name: it is the path's first part
            String path = ((uri.getScheme() == null && uri.getAuthority() != null ? uri.getAuthority() : "") + uri.getPath())
                    .replaceAll("^/+", "").replaceAll("/+$", "");
            if (path.startsWith("files/")) {
                byte[] body = store.file(path.substring("files/".length()));
                send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body, "application/octet-stream");
                return;
            }
            Ctx ctx = new Ctx(this, readForm(ex));
            Handler handler = routes.get(path);
            JsonObject reply = new JsonObject();
            if (handler == null) {
                send(ex, 404, ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            try {
                if (!plain.contains(path)) ctx.checkSign();
                Object result;
                synchronized (store) {
                    result = handler.handle(ctx);
                }
                reply.addProperty("code", 1);
                reply.addProperty("message", "success");
                reply.add("reqdata", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
            } catch (ApiError e) {
                reply.addProperty("code", 0);
                reply.addProperty("message", e.getMessage());
            }
            System.out.println("[stand-in] " + path + " " + ctx.fields + " -> " + reply.get("code"));
            send(ex, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        } finally {
            served.incrementAndGet();
            busy.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Form fields of a url-encoded or multipart body (and the query); a file part keeps its bytes. */
    private Form readForm(HttpExchange ex) throws IOException {
        Form form = new Form();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form.parseUrlEncoded(query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            form.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form.parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The fields of one request. */
    static class Form {
        final Map<String, String> values = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        void parseUrlEncoded(String s) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    values.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** A request as the handlers see it: the decoded fields, the signed-in user, uploaded files. */
    public static class Ctx {
        public final StandInServer server;
        public final Store store;
        final Form form;
        public final Map<String, String> fields = new LinkedHashMap<>();

        Ctx(StandInServer server, Form form) {
            this.server = server;
            this.store = server.store;
            this.form = form;
            String data = form.values.get("data");
            if (data != null) {
                JsonObject obj = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                    fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
            }
        }

        void checkSign() throws ApiError {
            String data = form.values.get("data");
            String sign = form.values.get("sign");
            String timestamp = form.values.get("timestamp");
            if (data == null || sign == null || timestamp == null) throw new ApiError("签名错误");
            try {
                PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(RSA_PUBLIC)));
                Signature verifier = Signature.getInstance("SHA1WithRSA");
                verifier.initVerify(key);
                verifier.update(("data=" + data + "&timestamp=" + timestamp).getBytes(StandardCharsets.UTF_8));
                if (!verifier.verify(Base64.getMimeDecoder().decode(sign))) throw new ApiError("签名错误");
            } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
                throw new ApiError("签名错误");
            }
        }

        /** A field as sent, or "" when absent. */
        public String str(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A field that must be given, else the request is refused with the message. */
        public String need(String name, String message) throws ApiError {
            String v = str(name).trim();
            if (v.isEmpty()) throw new ApiError(message);
            return v;
        }

        /** The signed-in user of the token sent, or null. */
        public JsonObject user() {
            return store.userByToken(str("token"));
        }

        /** The signed-in user; refuses the request when there is none. */
        public JsonObject login() throws ApiError {
            JsonObject u = user();
            if (u == null) throw new ApiError("请先登录");
            return u;
        }

        /** The uploaded file of the part with this name, or null. */
        public byte[] file(String name) {
            return form.files.get(name);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + s.url());
    }
}
