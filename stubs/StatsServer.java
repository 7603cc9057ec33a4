// Stand-in for the stats server that ResultActivity reports each shirt to (GET /setDatawcs.php),
// which can't be had here. Run with the JDK alone: java stubs/StatsServer.java <port> <file>
// It listens on 127.0.0.1, decodes ano, modelo, data and nomenum (each sent in single quotes),
// appends them to the file as one tab-separated row per request and prints the row.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class StatsServer {

    public static void main(String[] args) throws IOException {
        Path rows = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/setDatawcs.php", exchange -> {
            Map<String, String> values = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(keyValue[0], keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8).replaceAll("^'|'$", ""));
            }
            String row = String.join("\t", values.getOrDefault("ano", ""), values.getOrDefault("modelo", ""),
                    values.getOrDefault("data", ""), values.getOrDefault("nomenum", ""));
            synchronized (StatsServer.class) {
                Files.writeString(rows, row + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            System.out.println(row);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Stats server on http://127.0.0.1:" + args[0] + ", rows in " + rows.toAbsolutePath());
    }
}
