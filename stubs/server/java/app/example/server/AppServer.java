/*
 * Each request goes through handle, which logs the method, URI and URL-decoded body, then routes
 * by path and, for index.php, by the action and do query values; site.properties is read again on
 * every index.php request, and image paths are normalized and must stay inside data/images. Only
 * the last form per do value is kept, and publish numbers tweets from 1. The log, the stored posts
 * and the tweet counter are static and shared across the server's handler threads, so each access
 * takes the class lock, and clear resets all three.
 */
package app.example.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's server app.example, used by the start command and the tests.
 * It answers the start picture URL and today's picture (from data/site.properties and
 * today's date), stores posted join codes, device ids and tweets in memory, and serves
 * the pictures in data/images. Everything else is 404.
 */
public final class AppServer {

    private static final Path DATA = Paths.get(System.getProperty("appserver.data", "stubs/server/data"));
    private static final List<String> LOG = new ArrayList<>();
    private static final Map<String, Map<String, String>> POSTS = new HashMap<>();
    private static HttpServer server;
    private static int tweets;

    private AppServer() {
    }

    /** Starts the server on 127.0.0.1:80 once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start app.example", e);
        }
        server.createContext("/", AppServer::handle);
        server.start();
    }

    /** Returns a copy of the log of requests received so far. */
    public static synchronized List<String> received() {
        return new ArrayList<>(LOG);
    }

    /** Forgets the request log and the stored posts. */
    public static synchronized void clear() {
        LOG.clear();
        POSTS.clear();
        tweets = 0;
    }

    /** Returns the form fields of the last POST for the given do value, or null. */
    public static synchronized Map<String, String> lastPost(String doName) {
        Map<String, String> m = POSTS.get(doName);
        return m == null ? null : new LinkedHashMap<>(m);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String uri = ex.getRequestURI().toString();
            String entry = ex.getRequestMethod() + " " + uri + (body.isEmpty() ? "" : " " + decode(body));
            System.out.println("[app.example] " + entry);
            synchronized (AppServer.class) {
                LOG.add(entry);
            }
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                Path file = DATA.resolve("images").resolve(path.substring(8)).normalize();
                if (file.startsWith(DATA.resolve("images")) && Files.isRegularFile(file)) {
                    send(ex, 200, "image/png", Files.readAllBytes(file));
                    return;
                }
            } else if (path.equals("/index.php")) {
                Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                String what = q.get("action") + "/" + q.get("do");
                boolean post = ex.getRequestMethod().equals("POST");
                Map<String, String> f = form(body);
                Properties site = site();
                if (!post && what.equals("util/start_pic")) {
                    send(ex, 200, "text/plain", site.getProperty("start_pic", "").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (!post && what.equals("util/today_pic")) {
                    LocalDate d = LocalDate.now();
                    String json = "{\"pic\":" + str(site.getProperty("today_pic", ""))
                            + ",\"day\":" + str(String.valueOf(d.getDayOfMonth()))
                            + ",\"month\":" + str(d.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)) + ".")
                            + ",\"week\":" + str(d.format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH)) + ".")
                            + ",\"info\":" + str(site.getProperty("today_info", "")) + "}";
                    json(ex, 200, json);
                    return;
                }
                if (post && what.equals("util/join_code")) {
                    store("join_code", f);
                    json(ex, 200, "{\"code\":0,\"msg\":" + str("code saved for " + f.get("mac_code")) + "}");
                    return;
                }
                if (post && what.equals("util/mac_url")) {
                    store("mac_url", f);
                    json(ex, 200, "{\"code\":0,\"msg\":" + str("uuid saved: " + f.get("uuid")) + "}");
                    return;
                }
                if (post && what.equals("tweet/publish")) {
                    if (f.getOrDefault("content", "").isEmpty() || f.getOrDefault("auth", "").isEmpty()) {
                        json(ex, 400, "{\"code\":1,\"msg\":\"content and auth are required\"}");
                        return;
                    }
                    json(ex, 200, "{\"code\":0,\"id\":" + store("publish", f) + "}");
                    return;
                }
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static synchronized int store(String doName, Map<String, String> fields) {
        POSTS.put(doName, fields);
        return doName.equals("publish") ? ++tweets : 0;
    }

    private static Properties site() throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(DATA.resolve("site.properties"), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static void json(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
