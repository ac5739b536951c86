// Stand-in for the house ad server (get-ads-new.php), which can't be had here: a small HTTP server
// on 127.0.0.1. A POST of service_app_name=NAME is answered with the ads held in NAME.json of its
// folder (stubs/ads by default), or with status "failed" when that app has none; a GET serves the
// ads' images from the same folder. "{server}" in the ads stands for this server's host and port.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdServer {
    private final HttpServer server;
    private final File folder;

    public AdServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ads/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + host() + "/ads/get-ads-new.php";
    }

    public void stop() {
        server.stop(0);
    }

    private String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/ads/".length());
        if (exchange.getRequestMethod().equals("POST") && name.equals("get-ads-new.php")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String app = "";
            for (String pair : body.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals("service_app_name")) {
                    app = URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
            File ads = new File(folder, app + ".json");
            String answer;
            if (app.matches("\\w+") && ads.isFile()) {
                String array = Files.readString(ads.toPath()).replace("{server}", host());
                answer = "{\"response\":{\"status\":\"success\",\"message\":\"\",\"array\":" + array + "}}";
            } else {
                answer = "{\"response\":{\"status\":\"failed\",\"message\":\"No ads for this app\",\"array\":[]}}";
            }
            send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        } else if (name.matches("[\\w-]+\\.png") && new File(folder, name).isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(folder, name).toPath()));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Runs alone: java -cp target/classes adserver.AdServer [port]
    public static void main(String[] args) throws IOException {
        AdServer adServer = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs/ads"));
        System.out.println("Ad server stand-in at " + adServer.url());
    }
}
