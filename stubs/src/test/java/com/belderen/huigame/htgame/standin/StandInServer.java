package com.belderen.huigame.htgame.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stands in for the app's own backend (every http:// host the app names: api.appserver.example,
 * api.host.example, api.example, api.club-shop.example, ...), which cannot be reached here.
 *
 * One com.sun.net.httpserver server on 127.0.0.1 with a port chosen at start. The JVM properties
 * http.proxyHost/http.proxyPort (set by {@link StandIn#start()}) send every http:// request to it,
 * so it receives absolute URLs and routes on the last path segment, the action
 * (".../ActionApi/AppWebAPI/getUserInfo" -> "getUserInfo"; case-sensitive, so HttpSend's
 * "GetUserCenterInit" and HTAppRequest's "getUserCenterInit" stay apart).
 *
 * Every action answers the app's envelope {"status":"1","message":"...","data":...} built from
 * the request's own parameters (query, urlencoded form or the upload's multipart body) and the
 * small in-memory {@link State}. Any path ending in .png/.jpg/.jpeg/.gif gets a small placeholder
 * PNG; a path ending in .html or "/" gets a small HTML page; a file registered with
 * {@link #registerFile(String, String, byte[])} is served as it is, and any other .apk is not found.
 *
 * Adding actions: write a class with a static register(StandInServer) that calls
 * {@link #register(String, Action)} once per action (one area per file, see StartActions,
 * HomeActions, UploadActions) and add one line to {@link #registerAreas()}.
 */
public class StandInServer {
    /** Where every image URL the stand-in hands out points. */
    public static final String IMAGE_HOST = "http://img.appserver.example/standin/";

    public interface Action {
        Reply handle(Call call) throws Exception;
    }

    /** One request as the actions see it. */
    public static class Call {
        public final String action;
        public final String url;
        public final Map<String, String> params;
        /** Upload file parts: form name -> bytes. */
        public final Map<String, byte[]> files;
        public final State state;

        Call(String action, String url, Map<String, String> params, Map<String, byte[]> files, State state) {
            this.action = action;
            this.url = url;
            this.params = params;
            this.files = files;
            this.state = state;
        }

        /** The parameter's value, "" when absent. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int defaultValue) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The account named by the uid parameter, or null. */
        public State.Account user() {
            return state.accountByUid(get("uid"));
        }
    }

    /** The envelope an action answers. */
    public static class Reply {
        final String status;
        final String message;
        final Object data;

        public Reply(String status, String message, Object data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply("1", "操作成功", data);
        }

        public static Reply ok(String message, Object data) {
            return new Reply("1", message, data);
        }

        public static Reply fail(String status, String message) {
            return new Reply(status, message, "");
        }

        public static Reply fail(String status, String message, Object data) {
            return new Reply(status, message, data);
        }

        /** A body of another service's own JSON, sent as it is (no envelope): WeChat's web API. */
        public static Reply plain(JSONObject body) {
            return new Reply(null, null, body);
        }

        /** One line of JSON (the upload helpers read only the first line). */
        public String toJson() {
            if (status == null) return data.toString();
            try {
                JSONObject envelope = new JSONObject();
                envelope.put("status", status);
                envelope.put("message", message);
                envelope.put("data", data == null ? "" : data);
                return envelope.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String image(String name) {
        return IMAGE_HOST + name + ".png";
    }

    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final State state = new State();
    private final byte[] placeholderPng = makePlaceholderPng();
    private HttpServer server;

    public StandInServer() {
        registerAreas();
    }

    private void registerAreas() {
        StartActions.register(this);
        HomeActions.register(this);
        UploadActions.register(this);
        AccountActions.register(this);
        GoldActions.register(this);
        ShopActions.register(this);
        GroupActions.register(this);
        TeamActions.register(this);
        TradeActions.register(this);
        AdActions.register(this);
        WeChatActions.register(this);
    }

    public void register(String action, Action handler) {
        actions.put(action, handler);
    }

    /** Serves bytes at every path whose last segment is name. */
    public void registerFile(String name, String contentType, byte[] bytes) {
        fileTypes.put(name, contentType);
        files.put(name, bytes);
    }

    public State getState() {
        return state;
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            String action = path.substring(path.lastIndexOf('/') + 1);
            String lower = action.toLowerCase();
            Action found = actions.get(action);
            if (files.containsKey(action)) {
                send(exchange, 200, fileTypes.get(action), files.get(action));
                return;
            }
            if (found == null && lower.endsWith(".apk")) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (found == null && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif"))) {
                send(exchange, 200, "image/png", placeholderPng);
                return;
            }
            if (found == null && (lower.isEmpty() || lower.endsWith(".html") || lower.endsWith(".htm") || lower.endsWith(".aspx"))) {
                String html = "<html><head><meta charset=\"utf-8\"><title>stand-in</title></head><body><p>stand-in page "
                        + path + "</p></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseQuery(uri.getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                Multipart.parse(body, contentType, params, files);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.ISO_8859_1), params);
            }
            Reply reply;
            if (found == null) {
                System.err.println("stand-in: no action " + action + " (" + uri + ")");
                reply = Reply.fail("0", "stand-in has no action " + action);
            } else {
                Call call = new Call(action, uri.toString(), params, files, state);
                synchronized (state) {
                    reply = found.handle(call);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> params) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** A small PNG of one solid colour, a placeholder picture told apart by its colour. */
    public static byte[] solidPng(Color colour) {
        return solidPng(colour, 48, 48);
    }

    public static byte[] solidPng(Color colour, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return png(image);
    }

    private static byte[] makePlaceholderPng() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x8D72FA));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillRect(16, 16, 32, 32);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
