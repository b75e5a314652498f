// Replacement for Modrinth's version API (api.modrinth.com, GET /v2/project/{id}/version) and its file CDN, on this
// machine's loopback address. It serves the jars of a folder: one subfolder a project (named by its id or slug), each
// jar in it one Fabric version of that project, its version number read from the jar's fabric.mod.json, its size and
// SHA-512 computed from the file when the server starts; newest (by the file's date) first. The files are served as
// they are on disk when downloaded. The query's loaders are matched ("fabric"); its game versions are not checked.
//   java -cp 'target/lib/*' falatia.servers.ModrinthServer PORT FOLDER
package falatia.servers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ModrinthServer {
    /** A version of a project: one jar of its folder, as it was when the server started. */
    private record Version(String project, String number, Path file, long size, String sha512, Instant published) {}

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Modrinth API on http://127.0.0.1:" + server.getAddress().getPort() + ", projects in " + args[1]);
    }

    /** Reads the folder's jars and serves them on the port (0: a free one) of the loopback address. */
    public static HttpServer start(int port, Path folder) throws IOException {
        List<Version> versions = new ArrayList<>();
        try (Stream<Path> files = Files.walk(folder, 2)) {
            for (Path file : files.filter(f -> f.getNameCount() == folder.getNameCount() + 2 && f.toString().endsWith(".jar")).toList()) {
                String number = versionNumber(file);
                if (number != null) {
                    versions.add(new Version(file.getParent().getFileName().toString(), number, file, Files.size(file),
                            sha512(file), Files.getLastModifiedTime(file).toInstant()));
                }
            }
        }
        versions.sort(Comparator.comparing(Version::published).reversed());

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // GET /v2/project/{id}/version?loaders=[...]&game_versions=[...]: the project's versions as a JSON array
        server.createContext("/v2/project/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (path.length != 5 || !path[4].equals("version") || !Files.isDirectory(folder.resolve(path[3]))) {
                reply(exchange, 404, "{\"error\":\"not_found\",\"description\":\"the requested route does not exist\"}");
                return;
            }
            String loaders = parameter(exchange.getRequestURI().getRawQuery(), "loaders");
            boolean fabric = loaders == null || JsonParser.parseString(loaders).getAsJsonArray().contains(new JsonPrimitive("fabric"));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            JsonArray result = new JsonArray();
            for (Version version : versions) {
                if (fabric && version.project().equals(path[3])) result.add(toJson(version, base));
            }
            reply(exchange, 200, result.toString());
        });
        // GET /data/{id}/{file}: a version's file, as it is on disk now
        server.createContext("/data/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            for (Version version : versions) {
                if (path.length == 4 && version.project().equals(path[2]) && version.file().getFileName().toString().equals(path[3])) {
                    exchange.sendResponseHeaders(200, 0);
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(version.file(), out);
                    }
                    return;
                }
            }
            reply(exchange, 404, "Not Found");
        });
        server.start();
        return server;
    }

    private static JsonObject toJson(Version version, String base) {
        JsonObject hashes = new JsonObject();
        hashes.addProperty("sha512", version.sha512());
        JsonObject file = new JsonObject();
        String name = version.file().getFileName().toString();
        file.add("hashes", hashes);
        file.addProperty("url", base + "/data/" + version.project() + "/" + name);
        file.addProperty("filename", name);
        file.addProperty("primary", true);
        file.addProperty("size", version.size());
        JsonArray files = new JsonArray();
        files.add(file);
        JsonArray loaders = new JsonArray();
        loaders.add("fabric");
        JsonObject json = new JsonObject();
        json.addProperty("id", version.sha512().substring(0, 8));
        json.addProperty("project_id", version.project());
        json.addProperty("name", version.number());
        json.addProperty("version_number", version.number());
        json.add("loaders", loaders);
        json.addProperty("date_published", version.published().toString());
        json.add("files", files);
        return json;
    }

    /** The "version" of the jar's fabric.mod.json; null when it has none (not a Fabric mod). */
    private static String versionNumber(Path jar) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            ZipEntry entry = zip.getEntry("fabric.mod.json");
            if (entry == null) return null;
            try (InputStreamReader reader = new InputStreamReader(zip.getInputStream(entry), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject().get("version").getAsString();
            }
        }
    }

    private static String sha512(Path file) throws IOException {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(Files.readAllBytes(file)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A query parameter, URL-decoded; null when absent. */
    private static String parameter(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
