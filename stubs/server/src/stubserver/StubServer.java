// Stand-in for the app's backend server: HTTP(S) listeners, routing, the {code,msg,data} envelope, files and pictures.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend replacement. {@link #start(Path)} reads seed.json and server.p12 from the folder and listens on
 * 127.0.0.1: HTTPS on {@code stub.httpsPort} (default 443) and HTTP on {@code stub.httpPort} (default 80); -1 turns a
 * listener off, 0 takes a free port.
 */
public final class StubServer {
    public static final int OK = 1511200, TOKEN_OUT = 1511504, WX_UNBOUND = 1511912, FAIL = 1511400;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A business error: answered as HTTP 200 with this code and msg. */
    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }
    static ApiError fail(String msg) { return new ApiError(FAIL, msg); }

    interface Handler { Object handle(Req r) throws Exception; }
    private record Route(boolean auth, Handler h) {}

    /** One request: body fields and query parameters read alike; user is the token's user or null. */
    static final class Req {
        final String path;
        final JsonObject body;
        final Map<String, String> query;
        final byte[] raw;
        final HttpExchange ex;
        State.User user;
        String token;
        Req(HttpExchange ex, String path, Map<String, String> query, JsonObject body, byte[] raw) {
            this.ex = ex; this.path = path; this.query = query; this.body = body; this.raw = raw;
        }
        JsonElement el(String k) {
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) return e;
            String q = query.get(k);
            return q == null ? null : new com.google.gson.JsonPrimitive(q);
        }
        String str(String k) { JsonElement e = el(k); return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }
        String str(String k, String def) { String s = str(k); return s == null ? def : s; }
        int num(String k, int def) {
            try { JsonElement e = el(k); return e == null || e.getAsString().isEmpty() ? def : e.getAsInt(); }
            catch (RuntimeException x) { throw fail("参数错误: " + k); }
        }
        Integer optNum(String k) { return el(k) == null ? null : num(k, 0); }
        double dbl(String k, double def) {
            try { JsonElement e = el(k); return e == null ? def : e.getAsDouble(); }
            catch (RuntimeException x) { throw fail("参数错误: " + k); }
        }
        JsonArray arr(String k) { JsonElement e = body.get(k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }
        String need(String k) { String s = str(k); if (s == null || s.trim().isEmpty()) throw fail("缺少参数: " + k); return s.trim(); }
        int uid() { return user.id; }
        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
    }

    public final State state;
    final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService pool;

    private StubServer(State state, String base) { this.state = state; this.base = base; }

    // ------------------------------------------------------------------ public API (Main and tests)

    /** Starts with the ports of the system properties stub.httpsPort / stub.httpPort (defaults 443 / 80). */
    public static StubServer start(Path dir) throws Exception {
        return start(dir, Integer.getInteger("stub.httpsPort", 443), Integer.getInteger("stub.httpPort", 80));
    }

    public static StubServer start(Path dir, int httpsPort, int httpPort) throws Exception {
        InetAddress host = InetAddress.getByName(System.getProperty("stub.host", "127.0.0.1"));
        List<HttpServer> bound = new ArrayList<>();
        try {
            if (httpsPort >= 0) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(host, httpsPort), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(dir.resolve("server.p12"))));
                bound.add(https);
                httpsPort = https.getAddress().getPort();
            }
            if (httpPort >= 0) bound.add(HttpServer.create(new InetSocketAddress(host, httpPort), 64));
            String base = System.getProperty("stub.base",
                    "https://api.shop.example" + (httpsPort == 443 || httpsPort < 0 ? "" : ":" + httpsPort));
            State st = GSON.fromJson(Files.readString(dir.resolve("seed.json")), State.class);
            st.init(base);
            StubServer s = new StubServer(st, base);
            new AccountApi(s).routes();
            new GoodsApi(s).routes();
            new CommunityApi(s).routes();
            s.pool = Executors.newFixedThreadPool(6, r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
            for (HttpServer h : bound) s.listen(h);
            return s;
        } catch (Exception e) {
            for (HttpServer h : bound) h.stop(0);
            throw e;
        }
    }

    public void stop() {
        for (HttpServer h : servers) h.stop(0);
        servers.clear();
        if (pool != null) pool.shutdownNow();
    }

    /** Bound ports (useful with port 0): HTTPS first if it was started. */
    public List<Integer> ports() {
        List<Integer> p = new ArrayList<>();
        for (HttpServer h : servers) p.add(h.getAddress().getPort());
        return p;
    }

    /** The last SMS code sent to this mobile (any area code), or null. */
    public String lastSms(String mobile) { synchronized (state) { return state.lastSms.get(mobile); } }

    /** Test hook standing for the payment provider's notify: marks a wait-pay order paid. Only tests call it. */
    public void pay(String orderno) {
        synchronized (state) {
            State.Order o = state.order(orderno);
            if (o == null || o.status != 0) throw new IllegalStateException("no wait-pay order " + orderno);
            AccountApi.markPaid(state, o);
        }
    }

    // ------------------------------------------------------------------ plumbing

    void auth(String path, Handler h) { routes.put(norm(path), new Route(true, h)); }
    void open(String path, Handler h) { routes.put(norm(path), new Route(false, h)); }
    private static String norm(String p) { return "/" + p.replaceAll("^/+", ""); }

    private void listen(HttpServer h) {
        h.createContext("/", this::serve);
        h.setExecutor(pool);
        h.start();
        servers.add(h);
    }

    private static SSLContext sslContext(Path p12) throws Exception {
        char[] pw = System.getProperty("stub.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12", System.getProperty("stub.keystoreProvider", "SUN"));
        try (InputStream in = Files.newInputStream(p12)) { ks.load(in, pw); }
        String prov = System.getProperty("stub.tlsProvider", "SunJSSE");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", prov);
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS", prov);
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/")) { send(ex, 200, "image/png", png(path)); return; }
            if (path.startsWith("/files/")) {
                byte[] f;
                synchronized (state) { f = state.files.get(path.substring(7)); }
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, imageType(f), f);
                return;
            }
            if (path.startsWith("/h5/")) { send(ex, 200, "text/html; charset=utf-8", page(path.substring(4)).getBytes(StandardCharsets.UTF_8)); return; }
            if (path.equals("/sns/oauth2/access_token")) { sendJson(ex, wechatToken(query)); return; }
            JsonObject body = new JsonObject();
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (raw.length > 0 && (ctype == null || !ctype.startsWith("image/"))) {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) body = e.getAsJsonObject();
            }
            sendJson(ex, dispatch(new Req(ex, path, query, body, raw)));
        } catch (Exception e) {
            sendJson(ex, envelope(FAIL, "请求错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> dispatch(Req r) {
        Route route = routes.get(r.path);
        if (route == null) return envelope(1511404, "接口不存在: " + r.path, null);
        synchronized (state) {
            r.token = token(r.ex);
            Integer uid = r.token == null ? null : state.tokens.get(r.token);
            r.user = uid == null ? null : state.user(uid);
            if (route.auth && r.user == null) return envelope(TOKEN_OUT, "登录已失效，请重新登录", null);
            try {
                return envelope(OK, "ok", route.h.handle(r));
            } catch (ApiError e) {
                return envelope(e.code, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                return envelope(FAIL, "服务器错误: " + e, null);
            }
        }
    }

    /** The raw token of the Authorization header (the first non-empty one). */
    private static String token(HttpExchange ex) {
        List<String> all = ex.getRequestHeaders().get("Authorization");
        if (all != null) for (String t : all) if (t != null && !t.trim().isEmpty()) return t.trim();
        return null;
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        m.put("expiretime", 0);
        return m;
    }

    private static void sendJson(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null) return m;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A LinkedHashMap from key/value pairs (null values are left out of the JSON). */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page {total,size,page,list} of a list; page is 1-based, pages past the end are empty. */
    static Map<String, Object> page(Req r, List<?> all) {
        int page = Math.max(1, r.num("page", 1)), size = r.num("size", 10);
        if (size <= 0) size = 10;
        long from = (long) (page - 1) * size;
        List<?> list = from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
        return m("total", all.size(), "size", size, "page", page, "list", list);
    }

    static String nz(String s) { return s == null ? "" : s; }

    // ------------------------------------------------------------------ WeChat, files, pictures, pages

    /** WeChat's OAuth answer as WXEntryActivity reads it (WXLoginResp); one code always maps to one openid. */
    private static Map<String, Object> wechatToken(Map<String, String> q) {
        // Only the code parameter is read here: appid, secret and grant_type are ignored in this
        // stub, unlike WeChat's real access_token endpoint, which checks them and answers with an
        // errcode when they are wrong.
        String code = q.get("code");
        if (code == null || code.isEmpty()) return m("errcode", 40029, "errmsg", "invalid code");
        String openid = State.openid(code);
        return m("access_token", "at_" + openid, "expires_in", 7200, "refresh_token", "rt_" + openid, "openid", openid,
                "scope", "snsapi_userinfo", "unionid", "u" + openid.substring(1));
    }

    /** Keeps uploaded bytes and returns the URL this server serves them back on. */
    String storeFile(byte[] b) {
        String t = imageType(b);
        String name = state.id() + "." + (t.endsWith("png") ? "png" : t.endsWith("gif") ? "gif" : t.endsWith("webp") ? "webp" : "jpg");
        state.files.put(name, b);
        return base + "/files/" + name;
    }

    /** Base64 with or without a data: prefix and line breaks. */
    static byte[] decodeBase64(String s) {
        int comma = s.indexOf(',');
        if (s.startsWith("data:") && comma > 0) s = s.substring(comma + 1);
        try { return Base64.getMimeDecoder().decode(s.replaceAll("\\s", "")); }
        catch (IllegalArgumentException e) { throw fail("图片数据无效"); }
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I') return "image/gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E') return "image/webp";
        return "image/jpeg";
    }

    /** A small solid-colour PNG whose colour follows from the name. */
    static byte[] png(String name) {
        int w = 96, h = 96, c = name.hashCode();
        byte[] rgb = {(byte) (64 + (c & 0x7f)), (byte) (64 + ((c >> 8) & 0x7f)), (byte) (64 + ((c >> 16) & 0x7f))};
        byte[] rawImg = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) System.arraycopy(rgb, 0, rawImg, y * (1 + w * 3) + 1 + x * 3, 3);
        Deflater d = new Deflater();
        d.setInput(rawImg);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The H5 pages the app links to (agreement, privacy, calculator, share pages of news/exposures/posts). */
    private String page(String name) {
        String body;
        synchronized (state) {
            String[] p = name.split("/");
            if (p.length == 2 && p[0].equals("news") && p[1].matches("\\d+") && state.article(Integer.parseInt(p[1])) != null) {
                State.Article a = state.article(Integer.parseInt(p[1]));
                body = "<h1>" + a.title + "</h1>" + a.content;
            } else if (p.length == 2 && p[0].equals("exposure") && p[1].matches("\\d+") && state.exposure(Integer.parseInt(p[1])) != null) {
                State.Exposure e = state.exposure(Integer.parseInt(p[1]));
                body = "<h1>" + e.title + "</h1>" + e.content;
            } else body = state.pages.getOrDefault(p[0], "<p>" + name + "</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }
}
