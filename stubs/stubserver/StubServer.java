/*
 * Stands in for the app's server (the hosts in com.evsavio.appsdk.http.HttpConfig and
 * com.renlevia.dubbingshow.util.HttpConfig): a small HTTP server on 127.0.0.1 that answers the
 * app's calls from an in-memory store (seed.json) through the endpoint table (routes.txt), and
 * serves the media the store points at (/files/...), uploads included.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer implements HttpHandler {

    private static volatile StubServer last;
    private final HttpServer http;
    private final ExecutorService pool;
    volatile Engine engine;
    private final Set<String> missed = Collections.synchronizedSet(new TreeSet<String>());

    private StubServer(Engine engine) throws IOException {
        this.engine = engine;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }
        });
        http.setExecutor(pool);
        http.createContext("/", this);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1 with a fresh store from the seed. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer(new Engine(open("seed.json"), open("routes.txt")));
            last = s;
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: " + e, e);
        }
    }

    /** Puts the store back as the seed has it (uploads and sessions gone). */
    public void reset() {
        try {
            engine = new Engine(open("seed.json"), open("routes.txt"));
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: " + e, e);
        }
    }

    /** The seed and the table: from the class path, else from stubs/stubserver under the working folder. */
    private static InputStream open(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(name);
        if (in != null) return in;
        String dir = System.getProperty("stubserver.dir");
        for (String d : new String[]{dir, "stubs/stubserver", "../stubs/stubserver"}) {
            if (d != null && new File(d, name).isFile()) return new FileInputStream(new File(d, name));
        }
        throw new IOException(name + " not found (set -Dstubserver.dir)");
    }

    /** http://127.0.0.1:PORT (no trailing slash). */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); if (last == this) last = null; }

    /** The last SMS code issued for this phone (the server sends no SMS), or null. */
    public String lastSmsCode(String phone) { synchronized (engine) { return engine.sms.get(phone); } }

    /** Paths the app called that the table does not have. */
    public Set<String> missed() { return new TreeSet<>(missed); }

    /** A copy of the stored rows of one table, for reading what the app sent. */
    public List<JsonObject> rows(String table) { synchronized (engine) { List<JsonObject> out = new ArrayList<>(); for (JsonObject r : engine.table(table)) out.add(r.deepCopy()); return out; } }

    /** Points every base-URL field of the app's two HttpConfig classes at the last started server. */
    public static void pointApp() {
        if (last == null) throw new IllegalStateException("stubserver not started");
        last.pointAppHere();
    }

    /** Assigns url()+"/" to every static String field holding an http(s) URL in the two HttpConfig classes,
     *  url()+"/mb/" to the app-manager SDK's platform address, and url()+"/im/" to the IM stand-in's server (property stub.im). */
    public void pointAppHere() {
        System.setProperty("stub.im", url() + "/im/");
        for (String name : new String[]{"com.evsavio.appsdk.http.HttpConfig", "com.renlevia.dubbingshow.util.HttpConfig"}) {
            try {
                Class<?> c = Class.forName(name, true, StubServer.class.getClassLoader());
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType() != String.class) continue;
                    f.setAccessible(true);
                    Object v = f.get(null);
                    if (v instanceof String && ((String) v).matches("https?://.*")) f.set(null, url() + "/");
                }
            } catch (Throwable t) {
                System.err.println("stubserver: cannot point " + name + ": " + t);
            }
        }
        // the app-manager SDK's platform (its baseUrl ends with /)
        try {
            Class.forName("com.mb.manage.sdk.core.AppApi", true, StubServer.class.getClassLoader()).getField("baseUrl").set(null, url() + "/mb/");
        } catch (Throwable t) {
            System.err.println("stubserver: cannot point com.mb.manage.sdk.core.AppApi: " + t);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    public void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getRawPath();
            // a path sent as "//api/..." is parsed as host "api": take it as sent
            if (x.getRequestURI().getScheme() == null && x.getRequestURI().getRawAuthority() != null) path = "//" + x.getRequestURI().getRawAuthority() + path;
            String inPath = null;
            if (path.contains("&")) { inPath = path.substring(path.indexOf('&') + 1); path = path.substring(0, path.indexOf('&')); }
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
            String key = Engine.norm(path);
            if (key.startsWith("files/")) { serveFile(x, path.replaceAll("/+", "/").replaceAll("^/|/$", "").substring(6)); return; } // a file by its name as sent; only routes take any case
            Engine.Route r = engine.route(key);
            Engine.Req q = new Engine.Req();
            readParams(x, q);
            if (inPath != null) form(inPath, q); // some calls put their query after the path with no '?'
            if (r == null) {
                missed.add(key);
                System.err.println("stubserver: no route for " + key);
                JsonObject e = new JsonObject();
                e.addProperty("code", 404);
                e.addProperty("msg", "接口不存在");
                e.addProperty("success", false);
                e.addProperty("errorcode", 404);
                send(x, 404, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (r.path != null) q.p.put("rest", key.substring(r.path.length())); // what a prefix route matched
            JsonElement out = engine.answer(r, q);
            String json = new com.google.gson.GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(absolute(out, url()));
            send(x, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Media paths in the store are relative ("/files/x.png"); answers carry them with this server's address. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/"))
            return new com.google.gson.JsonPrimitive(base + e.getAsString());
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && Engine.MARKER.matcher(e.getAsString()).find()) // a topic's text: its markers' addresses
            return new com.google.gson.JsonPrimitive(Engine.markers(e.getAsString(), v -> v.startsWith("/files/") ? base + v : null));
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("{") && e.getAsString().contains("\"/files/"))
            return new com.google.gson.JsonPrimitive(e.getAsString().replace("\"/files/", "\"" + base + "/files/")); // a message written as a JSON string
        if (e.isJsonArray()) {
            com.google.gson.JsonArray a = new com.google.gson.JsonArray();
            for (JsonElement i : e.getAsJsonArray()) a.add(absolute(i, base));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> i : e.getAsJsonObject().entrySet()) o.add(i.getKey(), absolute(i.getValue(), base));
            return o;
        }
        return e;
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream o = x.getResponseBody();
        o.write(body);
        o.close();
    }

    /** Query string, then the body: JSON, form, multipart, or raw bytes (an upload). */
    private static void readParams(HttpExchange x, Engine.Req q) throws IOException {
        String raw = x.getRequestURI().getRawQuery();
        if (raw != null) form(new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), q);
        byte[] body = readAll(x.getRequestBody());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String t = type.toLowerCase(Locale.ROOT);
        if (body.length == 0) return;
        if (t.contains("json") || (t.isEmpty() && body[0] == '{')) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> i : e.getAsJsonObject().entrySet())
                        q.p.put(i.getKey().toLowerCase(Locale.ROOT), Engine.str(i.getValue()));
                    return;
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: kept as raw bytes below
            }
        }
        if (t.contains("x-www-form-urlencoded")) { form(new String(body, StandardCharsets.UTF_8), q); return; }
        if (t.contains("multipart/")) { multipart(body, type, q); return; }
        q.body = body;
        q.type = type;
    }

    private static void form(String s, Engine.Req q) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            q.p.put(dec(k).toLowerCase(Locale.ROOT), dec(v));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8"); } catch (Exception e) { return s; }
    }

    private static void multipart(byte[] body, String type, Engine.Req q) {
        String b = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(b))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                q.fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                q.body = val.getBytes(StandardCharsets.ISO_8859_1);
                q.type = head.replaceAll("(?s).*Content-Type:\\s*([^\\r\\n]+).*", "$1");
            } else {
                q.p.put(name.toLowerCase(Locale.ROOT), new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) o.write(buf, 0, n);
        return o.toByteArray();
    }

    // ------------------------------------------------------------------ media

    /** Uploaded bytes, else a small real file made for the name's kind: PNG, a silent WAV or an empty MP4 as long as the row that names it says (one second if none), subtitles. */
    private void serveFile(HttpExchange x, String name) throws IOException {
        byte[] up;
        synchronized (engine) { up = engine.files.get(name); }
        String ext = Engine.ext(null, name);
        String type = ext.matches("png|jpg|jpeg|gif|webp") ? "image/png" : ext.matches("wav|mp3|aac|m4a|amr") ? "audio/wav"
                : ext.matches("mp4|flv") ? "video/mp4" : ext.matches("html?") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        if (up != null) { send(x, 200, type, up); return; }
        byte[] b = type.startsWith("image") ? png(name) : type.startsWith("audio") ? wav(mediaLength("/files/" + name)) : type.startsWith("video") ? mp4(mediaLength("/files/" + name))
                : type.startsWith("text/html") ? page(name) : srt(name);
        send(x, 200, type, b);
    }

    /** A 16x16 PNG in one colour taken from the name. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int i = 0; i < 16; i++) { raw.write(rgb >> 16 & 255); raw.write(rgb >> 8 & 255); raw.write(rgb & 255); }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[2048];
        int n = d.deflate(buf);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(o, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(o, "IDAT", Arrays.copyOf(buf, n));
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int32(o, data.length);
        o.write(t, 0, 4);
        o.write(data, 0, data.length);
        CRC32 c = new CRC32();
        c.update(t);
        c.update(data);
        int32(o, (int) c.getValue());
    }

    private static void int32(ByteArrayOutputStream o, int v) {
        o.write(v >>> 24); o.write(v >>> 16 & 255); o.write(v >>> 8 & 255); o.write(v & 255);
    }

    /** Silence of the given length, 8 kHz mono 16-bit PCM. */
    static byte[] wav(int ms) {
        int n = ms * 16;
        ByteArrayOutputStream o = new ByteArrayOutputStream(44 + n);
        o.write('R'); o.write('I'); o.write('F'); o.write('F');
        le(o, 36 + n, 4);
        for (char c : "WAVEfmt ".toCharArray()) o.write(c);
        le(o, 16, 4); le(o, 1, 2); le(o, 1, 2); le(o, 8000, 4); le(o, 16000, 4); le(o, 2, 2); le(o, 16, 2);
        for (char c : "data".toCharArray()) o.write(c);
        le(o, n, 4);
        o.write(new byte[n], 0, n);
        return o.toByteArray();
    }

    private static void le(ByteArrayOutputStream o, int v, int bytes) { for (int i = 0; i < bytes; i++) o.write(v >>> (8 * i) & 255); }

    /** A media file's length in ms from the video_time (mm:ss) of the row that names it (a film; a source's video, sound or
     *  background; a square clip's video, sound or source video), else one second. */
    private int mediaLength(String url) {
        synchronized (engine) {
            for (String[] k : new String[][]{{"films", "film_url"}, {"sources", "video_url", "audio_url", "bgm_url"}, {"cooperas", "video_url", "audio_url", "pre_video_url"}}) {
                for (JsonObject f : engine.table(k[0])) {
                    String t = Engine.str(f.get("video_time"));
                    if (Arrays.asList(k).subList(1, k.length).stream().anyMatch(c -> url.equals(Engine.str(f.get(c)))) && t != null && t.matches("\\d+:\\d\\d")) {
                        return (Integer.parseInt(t.split(":")[0]) * 60 + Integer.parseInt(t.split(":")[1])) * 1000;
                    }
                }
            }
        }
        return 1000;
    }

    /** An MP4 with its file type and a movie header of the given length, and no tracks. */
    static byte[] mp4(int ms) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int32(o, 20);
        for (char c : "ftypisom".toCharArray()) o.write(c);
        int32(o, 512);
        for (char c : "isom".toCharArray()) o.write(c);
        int32(o, 8 + 108);
        for (char c : "moov".toCharArray()) o.write(c);
        int32(o, 108);
        for (char c : "mvhd".toCharArray()) o.write(c);
        int32(o, 0); int32(o, 0); int32(o, 0); int32(o, 1000); int32(o, ms);
        int32(o, 0x00010000); o.write(1); o.write(0);
        for (int i = 0; i < 10; i++) o.write(0);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) int32(o, m);
        for (int i = 0; i < 6; i++) int32(o, 0);
        int32(o, 2);
        return o.toByteArray();
    }

    /** A web page of an event: the title and words of the "events" row whose url is this file. */
    private byte[] page(String name) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">");
        synchronized (engine) {
            for (JsonObject e : engine.table("events")) {
                if (!("/files/" + name).equals(Engine.str(e.get("url")))) continue;
                String title = html(Engine.str(e.get("title"))), words = html(Engine.str(e.get("content")));
                b.append("<title>").append(title).append("</title></head><body><h1>").append(title).append("</h1><p>").append(words).append("</p>");
                return b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        return b.append("<title></title></head><body></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Subtitles of a source clip: the "lines" rows whose source_id is the number in the name. */
    private byte[] srt(String name) {
        String id = name.replaceAll("\\D+", " ").trim().split(" ")[0];
        StringBuilder b = new StringBuilder();
        int n = 0;
        synchronized (engine) {
            for (JsonObject l : engine.table("lines")) {
                if (!Engine.same(l.get("source_id"), id)) continue;
                n++;
                b.append(n).append("\r\n").append(Engine.str(l.get("start"))).append(" --> ").append(Engine.str(l.get("end")))
                        .append("\r\n").append(Engine.str(l.get("role"))).append('：').append(Engine.str(l.get("text"))).append("\r\n\r\n");
            }
        }
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }
}
