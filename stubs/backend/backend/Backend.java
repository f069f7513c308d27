/*
 * Stand-in for the app's backend server (http://cloud.example/d002/api/).
 * A small JDK HttpServer on 127.0.0.1 that the app reaches through the JVM proxy
 * setting (http.proxyHost/http.proxyPort). Its state lives in memory, seeded from
 * the JSON files in stubs/backend/seed/, and changes with the app's calls. Each area
 * class (Accounts, ...) registers the endpoints of its part of the API.
 * Replies have the form GalnotroHelper reads: {success, msg, data[, code, remark, url]}.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Backend {

    public static final String HOST = "cloud.example";
    public static final String BASE = "http://" + HOST + "/d002/";

    /** The running instance (one per JVM run). */
    private static Backend current;

    /** A refusal: answered as {success:false, msg}. */
    public static class ApiException extends RuntimeException {
        public ApiException(String msg) {
            super(msg);
        }
    }

    /** A full answer, for the endpoints that also send code, remark or url. */
    public static class Reply {
        public boolean success = true;
        public String msg = "";
        public Object data;
        public Integer code;
        public String remark;
        public String url;

        public Reply(Object data, int code) {
            this.data = data;
            this.code = code;
        }
    }

    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    public class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        final Map<String, String> signed = new HashMap<>();
        public byte[] body;
        public String contentType;

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String required(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new ApiException("缺少参数:" + name);
            return v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in doctor that sends this request as userid. */
        public Map<String, Object> doctor() {
            Map<String, Object> d = store.find("doctors", "id", param("userid"));
            if (d == null) throw new ApiException("请先登录");
            return d;
        }
    }

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final ObjectMapper mapper = new ObjectMapper();
    private HttpServer server;

    public Backend(File seedDir) throws IOException {
        store = new Store(seedDir, mapper);
        // areas register here
        Consults.register(this);
        Contacts.register(this);
        Colleagues.register(this);
        Articles.register(this);
        Wallet.register(this);
        Profile.register(this);
        Alibaba.register(this);
        Accounts.register(this);
        Files.register(this);
        Mass.register(this);
    }

    /** Starts a fresh backend seeded from stubs/backend/seed and points the JVM's HTTP proxy at it. */
    public static Backend start() throws IOException {
        if (current != null) current.stop();
        Backend b = new Backend(new File("stubs/backend/seed"));
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.server.createContext("/d002/", b::serve);
        b.server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        b.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(b.port()));
        current = b;
        return b;
    }

    public static Backend current() {
        return current;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (current == this) current = null;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Keeps a file that the app can later fetch from BASE + "files/" + name; returns that URL. */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return BASE + "files/" + name;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/d002/files/")) {
                byte[] data = files.get(path.substring("/d002/files/".length()).split("@")[0]);
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            String api = path.startsWith("/d002/api/") ? path.substring("/d002/api/".length()) : path;
            Request req = new Request(api);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) req.params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "utf-8"));
                    if (i > 0) req.signed.put(pair.substring(0, i), req.params.get(pair.substring(0, i)));
                }
            }
            req.body = readAll(ex.getRequestBody());
            req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (req.contentType != null && req.contentType.contains("json") && req.body.length > 0) {
                Map<?, ?> json = mapper.readValue(req.body, Map.class);
                for (Map.Entry<?, ?> e : json.entrySet()) {
                    req.params.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    req.signed.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            Handler handler = routes.get(api);
            Map<String, Object> reply = new LinkedHashMap<>();
            if (handler == null) {
                reply.put("success", false);
                reply.put("msg", "接口不存在:" + api);
                reply.put("data", null);
            } else {
                try {
                    checkSign(req);
                    Object result;
                    synchronized (this) {
                        result = handler.handle(req);
                    }
                    if (result instanceof byte[]) { send(ex, 200, (byte[]) result, "application/json;charset=utf-8"); return; }
                    if (result instanceof Reply) {
                        Reply r = (Reply) result;
                        reply.put("success", r.success);
                        reply.put("msg", r.msg);
                        reply.put("data", r.data);
                        if (r.code != null) reply.put("code", r.code);
                        if (r.remark != null) reply.put("remark", r.remark);
                        if (r.url != null) reply.put("url", r.url);
                    } else {
                        reply.put("success", true);
                        reply.put("msg", "");
                        reply.put("data", result);
                    }
                } catch (ApiException e) {
                    reply.put("success", false);
                    reply.put("msg", e.getMessage());
                    reply.put("data", null);
                }
            }
            send(ex, 200, mapper.writeValueAsBytes(reply), "application/json;charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /**
     * Requests from a signed-in doctor carry sec = MD5(values sorted by "key=value", joined, + keys),
     * as GalnotroHelper builds it; a wrong signature is refused.
     */
    private void checkSign(Request req) {
        Map<String, Object> d = store.find("doctors", "id", req.params.get("userid"));
        String sec = req.params.get("sec");
        if (d == null || d.get("keys") == null || sec == null) return;
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : req.signed.entrySet()) {
            if (!e.getKey().equals("sec")) pairs.add(e.getKey() + "=" + e.getValue());
        }
        Collections.sort(pairs);
        StringBuilder sb = new StringBuilder();
        for (String p : pairs) {
            String[] kv = p.split("=");
            if (kv.length > 1) sb.append(kv[1]);
        }
        sb.append(d.get("keys"));
        if (!md5(sb.toString()).equalsIgnoreCase(sec)) throw new ApiException("签名错误");
    }

    static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
