// Stand-in for the app's server, api.example:10316, which can't be had. It listens on this
// machine's loopback, port 10316, over HTTPS with the self-signed certificate for api.example in
// api.example.p12 (which the tests and the start also trust), and serves the three paths the app
// calls, each answering 200:
// GET /sb/get_config answers the config kept in stubs/server/config.json; GET
// /device/register_device and POST /lock4whatsapp/feedback record what they are given.
// The hosts file beside it points api.example here. Start: java stubs/server/api/ApiServer.java
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    static final Path CONFIG = Paths.get("stubs/server/config.json");
    static final Path KEYSTORE = Paths.get("stubs/server/api.example.p12");
    static final char[] KEYSTORE_PASSWORD = "stand-in".toCharArray();

    /** Each device report's query, in the order they came. */
    public static final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();
    /** Each feedback's mail and content, in the order they came. */
    public static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

    public static HttpsServer start() throws IOException, GeneralSecurityException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 10316), 0);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(KeyStore.getInstance(KEYSTORE.toFile(), KEYSTORE_PASSWORD), KEYSTORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/sb/get_config", exchange -> {
            record("config", exchange.getRequestURI().getRawQuery());
            answer(exchange, Files.readAllBytes(CONFIG));
        });
        server.createContext("/device/register_device", exchange -> {
            devices.add(record("device", exchange.getRequestURI().getRawQuery()));
            answer(exchange, new byte[0]);
        });
        server.createContext("/lock4whatsapp/feedback", exchange -> {
            feedback.add(record("feedback", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            answer(exchange, new byte[0]);
        });
        server.start();
        return server;
    }

    /** Reads form-encoded fields: a=1&b=2. */
    private static Map<String, String> record(String kind, String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            fields.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        System.out.println(kind + " " + fields);
        return fields;
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        start();
        System.out.println("Listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":10316");
    }
}
