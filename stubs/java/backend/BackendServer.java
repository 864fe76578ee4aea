package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's own backend (it can't be had): a small HTTP server on 127.0.0.1 answering
 * the app's "/api/..." calls with the envelope {resultCode, resultMsg, data} ("000000" = success),
 * keeping its state in memory ({@link Store}, seeded from /backend/seed.json). Form posts, GET
 * queries and multipart uploads are all read into one parameter map; "sign" is not checked.
 */
public class BackendServer {
    public static final String OK = "000000";

    /** One endpoint. Returns the data, a {@link Msg} for a text-only success, or null for none. */
    public interface Api {
        Object call(Req r) throws Exception;
    }

    /** A refused request: its code and message become the envelope. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A success without data; the text goes out as resultMsg (the app shows it). */
    public static class Msg {
        final String text;

        Msg(String text) {
            this.text = text;
        }
    }

    /** The parameters of one request, whatever way they came (query, form, multipart). */
    public static class Req {
        public final String method, path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The value, or null when absent or empty. */
        public String get(String key) {
            String v = params.get(key);
            return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
        }

        public String get(String key, String def) {
            String v = get(key);
            return v == null ? def : v;
        }

        public String need(String key) {
            String v = get(key);
            if (v == null) throw new Fail("100001", "缺少参数:" + key);
            return v;
        }

        public double num(String key) {
            try {
                return Double.parseDouble(need(key));
            } catch (NumberFormatException e) {
                throw new Fail("100001", "参数格式错误:" + key);
            }
        }

        int integer(String key, int def) {
            try {
                return get(key) == null ? def : Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** One page (pageNum from 1, numPerPage) of the list; everything when numPerPage is absent. */
        public JSONArray page(Collection<? extends Object> all) {
            List<Object> list = new ArrayList<>(all);
            int size = integer("numPerPage", 0), page = Math.max(1, integer("pageNum", 1));
            if (size > 0) {
                int from = Math.min(list.size(), (page - 1) * size);
                list = list.subList(from, Math.min(list.size(), from + size));
            }
            return new JSONArray(list);
        }
    }

    public static Fail fail(String code, String msg) {
        return new Fail(code, msg);
    }

    public static void check(boolean ok, String code, String msg) {
        if (!ok) throw new Fail(code, msg);
    }

    public static Msg msg(String text) {
        return new Msg(text);
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Api> routes = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        AccountApi.register(this, store);
        ParkingApi.register(this, store);
        ShopApi.register(this, store);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) and returns it running. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port" without a trailing slash. */
    public String baseUrl() {
        return store.base;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    void on(String path, Api api) {
        routes.put(path, api);
    }

    private void serve(HttpExchange ex) throws IOException {
        // The raw text: a path starting "//" would otherwise be read as a host by java.net.URI.
        String raw = ex.getRequestURI().toString();
        String path = (raw.contains("?") ? raw.substring(0, raw.indexOf('?')) : raw).replaceAll("/+", "/");
        try {
            if (path.startsWith("/image/") && ex.getRequestMethod().equals("GET")) {
                byte[] image;
                synchronized (store) {
                    image = store.images.get(path.substring(7));
                }
                if (image == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
                return;
            }
            if ((store.base + path).equals(store.version.getString("versionUrl"))) {
                // What the version record names: the stand-in has no newer build, so an archive holding the record.
                ByteArrayOutputStream apk = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                    zip.putNextEntry(new ZipEntry("version.json"));
                    zip.write(store.version.toJSONString().getBytes(StandardCharsets.UTF_8));
                }
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + path.substring(path.lastIndexOf('/') + 1));
                send(ex, 200, "application/vnd.android.package-archive", apk.toByteArray());
                return;
            }
            Req r = parse(ex, path, raw.contains("?") ? raw.substring(raw.indexOf('?') + 1) : null);
            Api api = routes.get(path);
            JSONObject out = new JSONObject(true);
            if (api == null) {
                out.put("resultCode", "404");
                out.put("resultMsg", "接口不存在:" + path);
            } else {
                try {
                    Object data;
                    synchronized (store) {
                        store.tick();
                        data = api.call(r);
                    }
                    out.put("resultCode", OK);
                    out.put("resultMsg", data instanceof Msg ? ((Msg) data).text : data == null ? "" : "成功");
                    if (data != null && !(data instanceof Msg)) out.put("data", data);
                } catch (Fail f) {
                    out.put("resultCode", f.code);
                    out.put("resultMsg", f.getMessage());
                }
            }
            send(ex, api == null ? 404 : 200, "application/json;charset=UTF-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    ("{\"resultCode\":\"999999\",\"resultMsg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req parse(HttpExchange ex, String path, String query) throws IOException {
        Req r = new Req(ex.getRequestMethod(), path);
        form(query, r);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) multipart(body, boundary.group(1), r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r);
        return r;
    }

    private static void form(String text, Req r) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (head.contains("filename=")) r.files.put(name.group(1), content);
                else r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the stand-in by hand: java backend.BackendServer [port] (default 8090). */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[backend] listening on " + server.baseUrl() + "/");
    }
}
