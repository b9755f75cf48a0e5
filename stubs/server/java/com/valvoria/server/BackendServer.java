/*
 * Stand-in for the SDK's backend: an in-process HTTP server (com.sun.net.httpserver) on
 * 127.0.0.1, port 0. It answers each path the SDK requests with the JSON envelope
 * {"code": 0, "message": "success", "data": {...}}, computed from the request; an unknown path
 * gets HTTP 404. Each request and the start of its answer are printed on standard output.
 *
 * start() runs it once and points the SDK's base-URL setting (the system property
 * "lg.base_url", read by LGUris) at it. BackendApplication, through the Robolectric application
 * named in src/test/resources/robolectric.properties, calls it before every test and launcher
 * session.
 *
 * Adding paths: put a class named <Topic>Routes in this package with
 *     public static void register(BackendServer server)
 * that calls server.route("/path", handler) for each path; start() finds every such class.
 * A handler gets the Request (method, path, and the params of the query string and the form body)
 * and returns ok(data), fail(code, message), or any other text, which is sent as it is.
 * server.file("/path", bytes) serves a file as it is instead (an image when the path ends in .png).
 */
package com.valvoria.server;

import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class BackendServer {

    /** Computes the answer to one request. */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    /** One request as the handlers see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        /** The param's value, or "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static BackendServer instance;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        }));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /** Starts the server once and points the base-URL setting at it. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
                instance.registerRoutes();
                instance.server.start();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty(LGUris.BASE_URL_PROPERTY, instance.baseUrl());
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void file(String path, byte[] content) {
        files.put(path, content);
    }

    /** A small plain PNG of one colour (0xRRGGBB). */
    public static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static String ok(Object data) {
        return envelope(0, "success", data);
    }

    public static String fail(int code, String message) {
        return envelope(code, message, null);
    }

    private static String envelope(int code, String message, Object data) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("message", message);
            json.put("data", data == null ? JSONObject.NULL : data);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void registerRoutes() throws Exception {
        String pkg = BackendServer.class.getPackage().getName();
        URL url = BackendServer.class.getClassLoader().getResource(pkg.replace('.', '/'));
        File[] files = new File(url.toURI()).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String n = f.getName();
            if (n.endsWith("Routes.class")) {
                Class<?> c = Class.forName(pkg + "." + n.substring(0, n.length() - ".class".length()));
                c.getMethod("register", BackendServer.class).invoke(null, this);
            }
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        parse(body.toString("UTF-8"), params);
        Request request = new Request(exchange.getRequestMethod(), path, params);
        Handler handler = routes.get(path);
        byte[] file = files.get(path);
        int status = 200;
        String text;
        if (file != null) {
            text = file.length + " bytes";
        } else if (handler == null) {
            status = 404;
            text = fail(404, "no such path: " + path);
        } else {
            try {
                text = handler.handle(request);
            } catch (Exception e) {
                status = 500;
                text = fail(500, String.valueOf(e));
            }
        }
        System.out.println("[server] " + request.method + " " + path + " " + params + " -> "
                + status + " " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
        byte[] bytes = file != null ? file : text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? (path.endsWith(".png") ? "image/png" : "application/octet-stream")
                : (text.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
