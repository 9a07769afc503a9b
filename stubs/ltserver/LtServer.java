// Stand-in for the LT server: issues a user id per device id, serves ad_params.json beside this
// file and keeps the stat reports it gets. Binds the address of LT_SERVER_URL in the settings
// file; paths are relative to the project root.
package ltserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LtServer {
    private final HttpServer server;
    private final List<JSONObject> statReports = new CopyOnWriteArrayList<>();

    public static LtServer start() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/sdk_config.properties")) {
            properties.load(in);
        }
        URI url = URI.create(properties.getProperty("LT_SERVER_URL"));
        LtServer ltServer = new LtServer(new InetSocketAddress(url.getHost(), url.getPort()));
        ltServer.server.start();
        return ltServer;
    }

    private LtServer(InetSocketAddress address) throws IOException {
        server = HttpServer.create(address, 0);
        server.createContext("/login", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String deviceId = URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8");
            // the same device id always gets the same user id
            String userId = UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8)).toString();
            reply(exchange, "{\"userId\":\"" + userId + "\"}");
        });
        server.createContext("/adParams", exchange ->
                reply(exchange, new String(Files.readAllBytes(Paths.get("stubs/ltserver/ad_params.json")), StandardCharsets.UTF_8)));
        server.createContext("/stat", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = exchange.getRequestBody().read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            try {
                statReports.add(new JSONObject(body.toString("UTF-8")));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            reply(exchange, "{}");
        });
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public List<JSONObject> getStatReports() {
        return statReports;
    }
}
