// STAND-IN: this server stands in for the shop's backend at http://basket-api.example/home/<path>
// and for its picture hosts (http://{shop,images,photos,vegshop}.example/Public/Upload/<name>),
// which can't be had here. It is a small working replacement, not the real service: state is kept
// in memory (Shop), seeded from shop-seed.json on the class path; the SMS gateway is a stand-in
// that writes each code to System.out and keeps it (lastCode).
// The app reaches it with no code change: run the app's JVM with -Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=<port>; requests then arrive as absolute URIs and are routed by path only.
package com.dorranor.basket.stub;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ShopServer {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private final Shop shop;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shop-server");
        t.setDaemon(true);
        return t;
    });

    /** Starts the server on the loopback interface; port 0 picks a free port. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    private ShopServer(int port) throws IOException {
        try (Reader seed = new InputStreamReader(ShopServer.class.getResourceAsStream("/shop-seed.json"), UTF_8)) {
            shop = new Shop(seed);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this number (or name, as the app sent it), null if none. */
    public String lastCode(String mobile) { return shop.lastCode(mobile); }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Shop backend stand-in on port " + server.port()
                + "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            String path = decodePath(ex.getRequestURI().getRawPath());
            if (path.startsWith("/Public/Upload/")) {
                out = shop.picture(path.substring("/Public/Upload/".length()));
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
                type = out.length > 0 && out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else {
                Map<String, String> q = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), q);
                body(ex, q, files);
                String api = (path.startsWith("/home/") ? path.substring(6) : path).replaceFirst("^/+", "");
                out = shop.api(api, q, files).getBytes(UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"error\":\"500\",\"msg\":\"服务器错误\"}").getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    /** Reads form-encoded, multipart or JSON parameters from the request body. */
    private static void body(HttpExchange ex, Map<String, String> q, Map<String, byte[]> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) return;
        if (ct.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (b.find()) multipart(body, b.group(1), q, files);
        } else if (ct.contains("json")) {
            JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject().entrySet().forEach(e -> q.put(e.getKey(),
                    e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } else {
            form(new String(body, UTF_8), q);
        }
    }

    private static void form(String s, Map<String, String> q) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> q, Map<String, byte[]> files) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            String v = part.substring(h + 4);
            byte[] bytes = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) files.put(n.group(1), bytes);
            else q.put(n.group(1), new String(bytes, UTF_8));
        }
    }

    /** Percent-decodes a raw path as UTF-8 (also when its bytes came unencoded). */
    private static String decodePath(String raw) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length()) {
                b.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                b.write(c);
            }
        }
        return b.toString(UTF_8);
    }
}
