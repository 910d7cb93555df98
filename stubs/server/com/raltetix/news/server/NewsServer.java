/*
 * Stands in for the app's news server (config, static list files, search, comments, user API and the
 * live-room socket). Plain JDK HTTP server on 127.0.0.1 at a free port; the app is pointed at it by the
 * "news.server" system property, and the config it serves names this server in every URL.
 */
package com.raltetix.news.server;

import com.alibaba.fastjson.JSON;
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
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

public final class NewsServer {
    private static NewsServer shared;

    /** Starts the server once (per class loader) and returns it. */
    public static synchronized NewsServer shared() {
        if (shared == null) {
            try {
                shared = new NewsServer();
            } catch (IOException e) {
                throw new IllegalStateException("news server did not start", e);
            }
        }
        return shared;
    }

    private final HttpServer http;
    private final String base;
    final World world;
    final Api api;
    final LiveRooms live;
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final Map<String, String[]> versions = new ConcurrentHashMap<>(); // path -> {crc, Last-Modified}
    private final long startSecond = Instant.now().getEpochSecond();
    private long versionCounter;

    private NewsServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        world = new World(base);
        live = new LiveRooms();
        api = new Api(world, live);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        System.out.println("[news-server] serving " + base);
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return base;
    }

    /** The verification code last sent (by "SMS") to this mobile, or null. */
    public String lastVerificationCode(String mobile) {
        return world.codes.get(mobile);
    }

    /** Changes a live room's status ("1" live, "2" ended) and tells the room's sockets. */
    public void setLiveStatus(String id, String status) {
        world.setLiveStatus(id, status);
        live.statusChanged(id, status);
    }

    /** How many sockets have joined a live room. */
    public int roomListeners(String id) {
        return live.listeners(id);
    }

    /** Publishes a new app version in the config (force: the update may not be skipped). */
    public void setAppUpdate(String versionName, boolean force) {
        world.setAppUpdate(versionName, force);
    }

    /**
     * The parameters (query and body; a file part as "file:NAME:SIZE") of every request the app made to
     * this path (relative to url(), e.g. "mobile/api/user/feedback"), oldest first.
     */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> l = received.get(path);
        return l == null ? Collections.emptyList() : new ArrayList<>(l);
    }

    /** Forgets users, likes, comments, uploads and everything else the app posted. */
    public void reset() {
        world.reset();
        received.clear();
    }

    // ---------------------------------------------------------------------------------------------

    static final class Reply {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        boolean conditional; // static file: Last-Modified / 304
        Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(Object o) {
            Reply r = new Reply();
            r.body = (o instanceof String ? (String) o : JSON.toJSONString(o)).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply file(Object o) {
            Reply r = json(o);
            r.conditional = true;
            return r;
        }

        static Reply bytes(String type, byte[] b) {
            Reply r = new Reply();
            r.type = type;
            r.body = b;
            r.conditional = true;
            return r;
        }

        static Reply status(int s) {
            Reply r = new Reply();
            r.status = s;
            r.type = "text/plain";
            r.body = ("" + s).getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    /** A request: path relative to the server root (no leading "/"), and its parameters. */
    static final class Req {
        String method;
        String path;
        boolean photoweb;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>(); // part name (numbered when repeated) -> bytes
        Map<String, String> fileNames = new HashMap<>();
        String rawQuery;

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (rawPath(ex).startsWith("/socket.io/")) {
                live.proxy(ex);
                return;
            }
            Req req = read(ex);
            record(req);
            Reply r;
            if (req.path.startsWith("mobile/api/") || req.path.startsWith("web/guest/")) {
                r = api.call(req);
            } else {
                r = world.file(req);
            }
            if (r == null) r = Reply.status(404);
            send(ex, req, r);
        } catch (Throwable t) {
            t.printStackTrace();
            byte[] b = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, Req req, Reply r) throws IOException {
        r.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (r.conditional && r.status == 200 && "GET".equals(req.method)) {
            String lastModified = lastModified((req.photoweb ? "photoweb/" : "") + req.path + "?" + req.rawQuery, r.body);
            ex.getResponseHeaders().add("Last-Modified", lastModified);
            if (lastModified.equals(ex.getRequestHeaders().getFirst("If-Modified-Since"))) {
                ex.sendResponseHeaders(304, -1);
                return;
            }
        }
        ex.getResponseHeaders().add("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(r.body);
        }
    }

    /** The same Last-Modified as long as the file's content stays the same; a later one once it changes. */
    private synchronized String lastModified(String key, byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(body);
        String sum = crc.getValue() + ":" + body.length;
        String[] v = versions.get(key);
        if (v == null || !v[0].equals(sum)) {
            long second = startSecond + (++versionCounter);
            v = new String[]{sum, DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochSecond(second).atOffset(ZoneOffset.UTC))};
            versions.put(key, v);
        }
        return v[1];
    }

    private void record(Req req) {
        Map<String, String> m = new LinkedHashMap<>(req.params);
        req.files.forEach((k, b) -> m.put(k, "file:" + req.fileNames.get(k) + ":" + b.length));
        received.computeIfAbsent((req.photoweb ? "photoweb/" : "") + req.path,
                k -> Collections.synchronizedList(new ArrayList<>())).add(m);
    }

    // ------------------------------------------------------------------------------ request parsing

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String path = decode(rawPath(ex), false).replaceAll("/+", "/");
        if (path.startsWith("/")) path = path.substring(1);
        if (path.startsWith("photoweb/")) {
            req.photoweb = true;
            path = path.substring("photoweb/".length());
        }
        req.path = path;
        req.rawQuery = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        form(req.rawQuery, req.params, false);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase().startsWith("multipart/")) {
                multipart(body, type, req);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    JSONObject o = JSON.parseObject(text);
                    for (String k : o.keySet()) req.params.put(k, o.getString(k));
                } else {
                    form(text, req.params, true);
                }
            }
        }
        return req;
    }

    /**
     * The path as the request line has it. The app joins bases ending in "/" with paths starting with
     * "/", and the URI parser would take the first segment of "//zwh/class/index.json" for a host.
     */
    private static String rawPath(HttpExchange ex) {
        java.net.URI u = ex.getRequestURI();
        if (u.getScheme() != null) return u.getRawPath();
        String raw = u.toString();
        int q = raw.indexOf('?');
        return q < 0 ? raw : raw.substring(0, q);
    }

    /** a=1&b=2; in a form body "+" is a space, in a query it is kept. */
    static void form(String s, Map<String, String> into, boolean plusIsSpace) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k, plusIsSpace), decode(v, plusIsSpace));
        }
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s; // a stray "%" (the app adds values unencoded)
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** multipart/form-data: text parts into params, file parts into files (repeated names numbered). */
    private static void multipart(byte[] body, String type, Req req) {
        int bi = type.toLowerCase().indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    String key = name;
                    for (int i = 2; req.files.containsKey(key); i++) key = name + i;
                    req.files.put(key, data);
                    req.fileNames.put(key, fileName);
                } else {
                    req.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
