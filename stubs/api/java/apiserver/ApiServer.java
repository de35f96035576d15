// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP/1.1 server on 127.0.0.1 that answers the app's addresses by path and query whatever the
 * host (the app reaches it through http.proxyHost/http.proxyPort): /api.php?op=NAME goes to the op
 * registry, /index.php?a=NAME to the page registry, /uploads/NAME and /images/NAME serve files.
 * Written on ServerSocket rather than com.sun.net.httpserver because the app puts raw (unencoded)
 * Chinese text into some URLs, which the JDK server rejects with 400.
 */
public final class ApiServer {
    public static final String HOST = "http://www.golfapp.example/";
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String HTML = "text/html; charset=UTF-8";

    private final Map<String, Handler> ops = new HashMap<>();
    private final Map<String, Handler> pages = new HashMap<>();
    private final Db db;
    private final File uploads;
    private final AtomicInteger uploadCount = new AtomicInteger();
    private final ServerSocket socket;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-replacement");
        t.setDaemon(true);
        return t;
    });

    private ApiServer(int port) throws Exception {
        db = new Db("jdbc:h2:mem:api_" + UUID.randomUUID().toString().replace("-", "") + ";DATABASE_TO_UPPER=FALSE");
        db.script("apiserver/schema.sql");
        db.script("apiserver/seed.sql");
        uploads = Files.createTempDirectory("api-uploads").toFile();
        for (String area : AREAS) {
            loadArea(area);
        }
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::acceptLoop);
    }

    /**
     * The areas of ops, each a class apiserver.NAMEOps with static register(Map) and, if it has pages,
     * registerPages(Map), and an optional script apiserver/name.sql (its own tables and seed rows).
     */
    private static final String[] AREAS = {"Home", "Account", "Court", "Pay", "Order", "Card", "Game",
            "Event", "College", "Contact", "Message", "Trend", "Profile", "Record"};

    private void loadArea(String area) throws Exception {
        String sql = "apiserver/" + area.toLowerCase(Locale.ROOT) + ".sql";
        if (ApiServer.class.getResource("/" + sql) != null) {
            db.script(sql);
        }
        Class<?> c;
        try {
            c = Class.forName("apiserver." + area + "Ops");
        } catch (ClassNotFoundException e) {
            return;
        }
        c.getDeclaredMethod("register", Map.class).invoke(null, ops);
        try {
            c.getDeclaredMethod("registerPages", Map.class).invoke(null, pages);
        } catch (NoSuchMethodException ignored) {
            // an area without pages
        }
    }

    /** Starts a server with a fresh store; port 0 takes a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("API replacement failed to start", e);
        }
    }

    /** Starts on a free port and points the JVM's HTTP proxy settings (so every app address) at it. */
    public static ApiServer startForApp() {
        ApiServer s = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        System.clearProperty("http.nonProxyHosts");
        return s;
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(Integer.getInteger("api.port", 8080));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("API replacement listening on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    public int port() { return socket.getLocalPort(); }

    /** The store, for tests that check what was stored. */
    public Db db() { return db; }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        for (Socket s : open) try { s.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
        db.close();
        File[] fs = uploads.listFiles();
        if (fs != null) for (File f : fs) f.delete();
        uploads.delete();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                open.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                // closed by stop()
            }
        }
    }

    /** One connection: requests in turn while the client keeps it alive. */
    private void serve(Socket sock) {
        try (Socket s = sock) {
            s.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            String line;
            while ((line = readLine(in)) != null) {
                if (line.isEmpty()) continue;
                Map<String, String> h = new HashMap<>();
                for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
                    int i = l.indexOf(':');
                    if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
                }
                int a = line.indexOf(' '), b = line.lastIndexOf(' ');
                if (a < 0 || b <= a) {
                    write(out, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8), true);
                    return;
                }
                String version = line.substring(b + 1), conn = h.getOrDefault("connection", "");
                boolean close = conn.equalsIgnoreCase("close") || (version.equals("HTTP/1.0") && !conn.equalsIgnoreCase("keep-alive"));
                if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, h);
                Object[] r = dispatch(line.substring(0, a), line.substring(a + 1, b).trim(), h.get("content-type"), body);
                write(out, (Integer) r[0], (String) r[1], (byte[]) r[2], close);
                if (close) return;
            }
        } catch (IOException ignored) {
            // client went away, idled out, or stop() closed the connection
        } finally {
            open.remove(sock);
        }
    }

    /** Returns {status, content type, bytes}. */
    private Object[] dispatch(String method, String target, String contentType, byte[] body) {
        int hash = target.indexOf('#');
        if (hash >= 0) target = target.substring(0, hash);
        int scheme = target.indexOf("://");
        if (scheme >= 0) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = decode(q < 0 ? target : target.substring(0, q));
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, File> files = new LinkedHashMap<>();
        try {
            if (q >= 0) parseForm(target.substring(q + 1), params);
            String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
            if (ct.startsWith("multipart/form-data")) parseMultipart(contentType, body, params, files);
            else if (body.length > 0 && (ct.isEmpty() || ct.startsWith("application/x-www-form-urlencoded")))
                parseForm(new String(body, StandardCharsets.UTF_8), params);
        } catch (IOException e) {
            return reply(400, JSON, Handler.json("key", "false", "keys", "false", "msg", "bad body").toJSONString());
        }
        Request req = new Request(method, params, files, db);
        if (path.endsWith("/api.php")) {
            Handler op = ops.get(params.get("op"));
            if (op == null) return reply(200, JSON, Handler.json("key", "false", "keys", "false", "msg", "unknown op").toJSONString());
            try {
                String out = run(op, req);
                return reply(200, out.startsWith("<!DOCTYPE") ? HTML : JSON, out); // a few ops answer a page
            } catch (Exception e) {
                e.printStackTrace();
                return reply(500, JSON, Handler.json("key", "false", "keys", "false", "msg", String.valueOf(e)).toJSONString());
            }
        }
        if (path.endsWith("/index.php")) {
            Handler page = pages.get(req.param("a", "init"));
            try {
                String html = page == null ? null : run(page, req);
                return html == null ? reply(404, HTML, Handler.page("404", "<p>页面不存在</p>")) : reply(200, HTML, html);
            } catch (Exception e) {
                e.printStackTrace();
                return reply(500, HTML, Handler.page("500", "<p>" + Handler.esc(String.valueOf(e)) + "</p>"));
            }
        }
        try {
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (!name.isEmpty() && !name.startsWith(".")) {
                if (path.equals("/uploads/" + name)) {
                    File f = new File(uploads, name);
                    if (f.isFile()) return new Object[]{200, mime(name), Files.readAllBytes(f.toPath())};
                } else if (path.equals("/images/" + name)) {
                    InputStream in = ApiServer.class.getResourceAsStream("/apiserver/images/" + name);
                    if (in != null) try (InputStream i = in) { return new Object[]{200, mime(name), readAll(i)}; }
                }
            }
        } catch (IOException ignored) {
            // fall through to 404
        }
        return reply(404, "text/plain; charset=UTF-8", "not found");
    }

    /** Runs a handler as one transaction on the store. */
    private String run(Handler h, Request req) throws Exception {
        synchronized (db) {
            try {
                String out = h.handle(req);
                db.commit();
                return out;
            } catch (Exception e) {
                db.rollback();
                throw e;
            }
        }
    }

    private static Object[] reply(int status, String type, String text) {
        return new Object[]{status, type, text.getBytes(StandardCharsets.UTF_8)};
    }

    private static void write(OutputStream out, int status, String type, byte[] body, boolean close) throws IOException {
        String reason = status == 200 ? "OK" : status == 404 ? "Not Found" : status == 400 ? "Bad Request" : "Internal Server Error";
        String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** A line up to LF (CR dropped), read as UTF-8 since the app sends raw UTF-8 in URLs; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (String size; (size = readLine(in)) != null; ) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while ((size = readLine(in)) != null && !size.isEmpty()) { /* trailers */ }
                    break;
                }
                b.write(readN(in, n));
                readLine(in);
            }
            return b.toByteArray();
        }
        String len = h.get("content-length");
        return len == null ? new byte[0] : readN(in, Integer.parseInt(len.trim()));
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, r; off < n; off += r) if ((r = in.read(b, off, n - off)) < 0) throw new IOException("short body");
        return b;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) b.write(buf, 0, r);
        return b.toByteArray();
    }

    /** name=value&... into params; tolerant of raw (unencoded) text. */
    private static void parseForm(String s, Map<String, String> params) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            params.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    /** Text parts become params; file parts are stored in the uploads folder under a unique name. */
    private void parseMultipart(String contentType, byte[] body, Map<String, String> params, Map<String, File> files) throws IOException {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) throw new IOException("no boundary");
        byte[] delim = ("\r\n--" + (bm.group(1) != null ? bm.group(1) : bm.group(2))).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        for (int pos = indexOf(data, delim, 0); pos >= 0; ) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int headEnd = indexOf(data, crlf2, start), next = headEnd < 0 ? -1 : indexOf(data, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
            if (n.find()) {
                if (!f.find()) {
                    params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                } else if (!f.group(1).isEmpty() || content.length > 0) {
                    String base = new File(f.group(1).replace('\\', '/')).getName().replaceAll("[^A-Za-z0-9._-]", "_");
                    File out = new File(uploads, uploadCount.incrementAndGet() + "_" + (base.isEmpty() ? "file" : base));
                    Files.write(out.toPath(), content);
                    files.put(n.group(1), out);
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }
}
