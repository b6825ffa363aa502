/*
 * Stand-in for the app's back end, which can't be had here: a small server on the JDK's HTTP server,
 * listening on 127.0.0.1:80 (http) and :443 (https, with the self-signed certificate that
 * .ci/prepare-android.sh makes for every host in stubs/hosts). Its state is in memory (State); each
 * area of the app's API answers from it in a class of its own (UpdateEndpoints, ...), and files put
 * into State.files are served under their paths. Tests and the start command start it once per JVM.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** An endpoint: the request's fields in, the reply out (a String is sent as text, else JSON). */
    public interface Endpoint {
        Object answer(Request request);
    }

    /** The fields of a form or multipart request, and the files of a multipart one. */
    public static final class Request {
        public final String endpoint;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String endpoint) {
            this.endpoint = endpoint;
        }

        public String get(String name) {
            return fields.get(name);
        }
    }

    private static State state = new State();
    /** Stops this copy's servers (a test with a Robolectric sandbox of its own loads this class anew). */
    private static Runnable listening;
    private static final Map<String, Endpoint> endpoints = new HashMap<>();
    private static final Gson gson = new Gson();

    /** The server's state; tests and runs set their inputs here. */
    public static State state() {
        return state;
    }

    /** Forgets everything the server was told or keeps (between tests). */
    public static synchronized void reset() {
        state = new State();
    }

    public static synchronized void start() throws Exception {
        // The ports are the JVM's: the copy of this class that listens hands them over, and gets
        // them back when its sandbox runs again.
        Object owner = System.getProperties().get(StubServer.class.getName());
        if (owner != null && owner == listening) {
            return;
        } else if (owner != null) {
            ((Runnable) owner).run();
        }
        UpdateEndpoints.register(endpoints);
        AccountEndpoints.register(endpoints);
        UploadEndpoints.register(endpoints);
        WalletEndpoints.register(endpoints);
        LoginEndpoints.register(endpoints);
        HelpEndpoints.register(endpoints);
        RecordEndpoints.register(endpoints);
        ProfileEndpoints.register(endpoints);
        MapEndpoints.register(endpoints);
        UnlockEndpoints.register(endpoints);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        listening = () -> {
            http.stop(0);
            https.stop(0);
        };
        System.getProperties().put(StubServer.class.getName(), listening);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] file = state.files.get(path);
            String name = path.substring(path.lastIndexOf('/') + 1);
            Endpoint endpoint = endpoints.get(name);
            if (file != null) {
                state.requests.add(new Request(name));
                send(exchange, 200, contentType(path), file);
            } else if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                Request request = new Request(name);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) {
                    Multipart.parse(body, type, request);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), request.fields);
                }
                parseForm(exchange.getRequestURI().getRawQuery(), request.fields);
                state.requests.add(request);
                Object reply = endpoint.answer(request);
                String text = reply instanceof String ? (String) reply : gson.toJson(reply);
                send(exchange, 200, reply instanceof String ? "text/plain; charset=utf-8"
                        : "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".html") || path.equals(LoginEndpoints.AGREEMENT_PATH)) {
            return "text/html; charset=utf-8";
        }
        return path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }


    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The {code, message, data} envelope of every reply. */
    public static Map<String, Object> reply(Object code, String message, Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** A map of the given keys and values, for the JSON of a reply. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
