// Stand-in for the Discord webhook that DiscordSender posts build reviews to: takes a webhook's multipart POST
// (payload_json and files) at /api/webhooks/ID/TOKEN on 127.0.0.1, stores message N as FOLDER/N/payload_json.json
// and its files by their names, and answers as Discord does (204; 400 for a bad or empty message).
//   java -cp 'target/lib/*' falatia.servers.WebhookServer PORT FOLDER
//   java -cp 'target/lib/*' falatia.servers.WebhookServer encode KEY URL    the URL encoded for -Dfalatia.webhook
package falatia.servers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebhookServer {
    private static final Pattern NAME = Pattern.compile(" name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        if (args[0].equals("encode")) {
            System.out.println(encode(args[2], args[1]));
            return;
        }
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Webhook stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/api/webhooks/1/token, storing in " + args[1]);
    }

    /** FontHelper's decoding reversed: each char XOR the key's, then Base64. */
    public static String encode(String url, String key) {
        StringBuilder xored = new StringBuilder();
        for (int i = 0; i < url.length(); i++) xored.append((char) (url.charAt(i) ^ key.charAt(i % key.length())));
        return Base64.getEncoder().encodeToString(xored.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Listens on 127.0.0.1:port (0: any free port); messages go into numbered folders under folder. */
    public static HttpServer start(int port, Path folder) throws IOException {
        AtomicInteger messages = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/webhooks/", exchange -> {
            try (exchange) {
                if (!exchange.getRequestMethod().equals("POST")) {
                    reply(exchange, 405, "{\"message\": \"405: Method Not Allowed\", \"code\": 0}");
                    return;
                }
                Map<String, byte[]> files = new LinkedHashMap<>();
                JsonObject payload = null;
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] body = exchange.getRequestBody().readAllBytes();
                try {
                    String text = new String(body, StandardCharsets.ISO_8859_1);
                    String delimiter = "--" + type.substring(type.indexOf("boundary=") + 9);
                    for (String part : text.split(Pattern.quote("\r\n" + delimiter))) {
                        int headerEnd = part.indexOf("\r\n\r\n");
                        if (headerEnd < 0) continue;
                        String headers = part.substring(0, headerEnd);
                        byte[] data = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                        Matcher file = FILENAME.matcher(headers);
                        Matcher name = NAME.matcher(headers);
                        if (file.find()) files.put(file.group(1), data);
                        else if (name.find() && name.group(1).equals("payload_json")) payload = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    reply(exchange, 400, "{\"message\": \"Invalid Form Body\", \"code\": 50035}");
                    return;
                }
                if (files.isEmpty() && (payload == null || !payload.has("content") && !payload.has("embeds"))) {
                    reply(exchange, 400, "{\"message\": \"Cannot send an empty message\", \"code\": 50006}");
                    return;
                }
                Path dir = Files.createDirectories(folder.resolve(String.valueOf(messages.incrementAndGet())));
                if (payload != null) Files.writeString(dir.resolve("payload_json.json"), payload.toString());
                for (Map.Entry<String, byte[]> file : files.entrySet()) Files.write(dir.resolve(Path.of(file.getKey()).getFileName()), file.getValue());
                System.out.println("[webhook] message " + dir.getFileName() + ": " + files.keySet());
                exchange.sendResponseHeaders(204, -1);
            }
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
