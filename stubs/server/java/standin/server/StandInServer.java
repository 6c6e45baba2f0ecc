// Stand-in for the SDK server and the Q1 log server, which can't be reached from here: one small
// HTTP server on 127.0.0.1, started in-process by the tests and by the start. Each area of the
// program registers its endpoints (see the *Endpoints classes beside this one); every request is
// kept with its parameters so that what the program sent can be read back.
package standin.server;

import com.lp.lpsdk.http.HostConfig;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {

    /** Answers one request; the parameters are the query and the form body together. */
    public interface Endpoint {
        Object answer(Map<String, String> params, String body) throws Exception;
    }

    private static HttpServer server;
    private static String baseUrl;
    private static final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private static final List<Object[]> received = new ArrayList<>();

    private StandInServer() {
    }

    /**
     * Starts the server once, registers every area's endpoints and points the program at it:
     * HostConfig's hosts for the SDK server, the JVM's http proxy for the Q1 log server's URLs.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            SwitchEndpoints.register();
            LoginEndpoints.register();
            EventEndpoints.register();
            PayEndpoints.register();
            Q1LogEndpoints.register();
        }
        HostConfig.loginHost = baseUrl;
        HostConfig.portHost = baseUrl;
        HostConfig.mobileAppsHost = baseUrl;
        HostConfig.appsHost = baseUrl;
        HostConfig.analyzeHost = baseUrl;
        HostConfig.payHost = baseUrl;
        HostConfig.gcHost = baseUrl;
        HostConfig.payBackupHost = baseUrl;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return baseUrl;
    }

    public static String baseUrl() {
        return baseUrl;
    }

    /** Registers the endpoint that answers requests to this path. */
    public static void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** The parameters of every request received on this path so far, oldest first. */
    @SuppressWarnings("unchecked")
    public static synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Object[] entry : received) {
            if (entry[0].equals(path)) {
                list.add((Map<String, String>) entry[1]);
            }
        }
        return list;
    }

    /** Forgets the requests received so far. */
    public static synchronized void clearReceived() {
        received.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        synchronized (StandInServer.class) {
            received.add(new Object[]{path, params});
        }
        Endpoint endpoint = routes.get(path);
        int status = 200;
        byte[] answer;
        try {
            Object result = endpoint == null ? null : endpoint.answer(params, body);
            if (result == null) {
                status = 404;
                answer = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                answer = result instanceof byte[] ? (byte[]) result
                        : result.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
