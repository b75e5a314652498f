/*
 * Checks Modrinth for a newer Fabric build of this mod for the running Minecraft version, and on
 * request installs it through a separate JVM. checkForUpdates runs on its own thread and fills the
 * static fields newVersion, downloadUrl and downloadSha512. startUpdateProcess reads those fields,
 * so it depends on a check having finished. The update step downloads the jar into mods/updates
 * and verifies its SHA-512. It then copies the running mod jar to the temp directory and launches
 * it with FalatiaUpdater as the main class. Finally it exits the game, so that the installed jar
 * is released for replacement.
 */
package org.brivelin.falatiaEssentials.update;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

public class UpdateManager {
    public static final String MOD_ID = "falatia-essentials";
    /**
     * Used as the project identifier in the Modrinth API path.
     */
    private static final String MODRINTH_PROJECT_SLUG = "s5MWUq2Y";

    /**
     * Set to true only by the check thread, and only when the remote version compares as newer;
     * otherwise it stays false.
     */
    public static boolean isUpdateAvailable = false;
    public static String newVersion = "";
    public static String downloadUrl = "";
    /**
     * Left empty when the first file lists no sha512 hash; startUpdateProcess refuses to install
     * in that case.
     */
    private static String downloadSha512 = "";

    public static void checkForUpdates() {
        new Thread(() -> {
            try {
                // If the container is absent, Optional.get throws, and the outer catch logs
                // "Update check failed".
                String minecraftVersion = FabricLoader.getInstance().getModContainer("minecraft").get().getMetadata().getVersion().getFriendlyString();

                String query = String.format("loaders=[\"fabric\"]&game_versions=[\"%s\"]", minecraftVersion);
                // Brackets and double quotes are percent-encoded because URI.create would reject
                // them. For example, for 1.20.1 the query becomes
                // loaders=%5B%22fabric%22%5D&game_versions=%5B%221.20.1%22%5D.
                String encodedQuery = query.replace("[", "%5B").replace("]", "%5D").replace("\"", "%22");

                // The system property falatia.modrinth, when set, replaces the API base URL; the
                // path and query are appended unchanged.
                String url = System.getProperty("falatia.modrinth", "https://api.modrinth.com") + "/v2/project/" + MODRINTH_PROJECT_SLUG + "/version?" + encodedQuery;

                HttpClient client = HttpClient.newHttpClient();
                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(url))
                        .header("User-Agent", "example-dev/FalatiaEssentials/" + getCurrentVersionString())
                        .build();

                // A blocking call, which is why the whole check runs on a separate thread.
                HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());

                if (response.statusCode() == 200) {
                    JsonArray versions = JsonParser.parseString(response.body()).getAsJsonArray();

                    if (versions.size() > 0) {
                        // Only the first element of the returned array is examined, and it is
                        // treated as the latest version.
                        JsonObject latestVersionJson = versions.get(0).getAsJsonObject();

                        String cloudVersionStr = latestVersionJson.get("version_number").getAsString();

                        JsonArray files = latestVersionJson.getAsJsonArray("files");
                        // Only the first file of that version is used. Its URL and hash are stored
                        // even if the version later proves not to be newer.
                        if (files.size() > 0) {
                            JsonObject fileJson = files.get(0).getAsJsonObject();
                            downloadUrl = fileJson.get("url").getAsString();
                            JsonObject hashes = fileJson.getAsJsonObject("hashes");
                            downloadSha512 = hashes != null && hashes.has("sha512") ? hashes.get("sha512").getAsString() : "";
                        }

                        if (isNewer(cloudVersionStr)) {
                            isUpdateAvailable = true;
                            newVersion = cloudVersionStr;
                            System.out.println("[Falatia-Essentials] Знайдено оновлення на Modrinth: " + newVersion);
                        }
                    }
                } else {
                    // A status other than 200 is only logged, and the update fields keep their
                    // previous values.
                    System.err.println("[Falatia-Essentials] Modrinth API returned code: " + response.statusCode());
                }

            } catch (Exception e) {
                System.err.println("[Falatia-Essentials] Update check failed: " + e.getMessage());
            }
        }).start();
    }

    private static String getCurrentVersionString() {
        return FabricLoader.getInstance().getModContainer(MOD_ID).get().getMetadata().getVersion().getFriendlyString();
    }

    /**
     * Compares versions semantically, so 1.10.0 counts as newer than 1.9.0. If the remote string
     * is not a valid semantic version, any text that differs from the current version string
     * counts as newer.
     */
    private static boolean isNewer(String cloudVersionStr) {
        try {
            Version current = FabricLoader.getInstance().getModContainer(MOD_ID).get().getMetadata().getVersion();
            Version cloud = SemanticVersion.parse(cloudVersionStr);
            return cloud.compareTo(current) > 0;
        } catch (VersionParsingException e) {
            return !getCurrentVersionString().equals(cloudVersionStr);
        }
    }

    /**
     * Hashes the file in 8 KB chunks and returns lowercase hex; callers compare with
     * equalsIgnoreCase, so the case of the remote hash doesn't matter.
     */
    private static String sha512Hex(java.nio.file.Path path) throws Exception {
        java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-512");
        try (java.io.InputStream in = java.nio.file.Files.newInputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return java.util.HexFormat.of().formatHex(digest.digest());
    }

    /**
     * Downloads, verifies and hands off on a background thread; on success the game process ends,
     * and on failure it keeps running with only a stack trace.
     */
    public static void startUpdateProcess() {
        new Thread(() -> {
            try {
                // 1. Скачуємо файл
                java.nio.file.Path gameDir = net.fabricmc.loader.api.FabricLoader.getInstance().getGameDir();
                java.nio.file.Path modsDir = gameDir.resolve("mods");
                java.nio.file.Path updatesDir = modsDir.resolve("updates");

                if (!java.nio.file.Files.exists(updatesDir)) {
                    java.nio.file.Files.createDirectories(updatesDir);
                }

                // The file name depends only on newVersion, so a jar downloaded on an earlier
                // attempt can already be present at this path.
                String fileName = "falatia-essentials-" + newVersion + ".jar";
                java.nio.file.Path newJarPath = updatesDir.resolve(fileName);

                String expectedSha512 = downloadSha512;
                if (expectedSha512 == null || expectedSha512.isEmpty()) {
                    throw new java.io.IOException("No SHA-512 checksum available for update");
                }

                // A leftover file whose hash doesn't match is deleted so that it is downloaded
                // again; a matching file is reused without downloading.
                if (java.nio.file.Files.exists(newJarPath) && !expectedSha512.equalsIgnoreCase(sha512Hex(newJarPath))) {
                    java.nio.file.Files.delete(newJarPath);
                }

                if (!java.nio.file.Files.exists(newJarPath)) {
                    System.out.println("[Falatia-Essentials] Downloading update from Modrinth...");
                    try (java.io.BufferedInputStream in = new java.io.BufferedInputStream(new java.net.URL(downloadUrl).openStream());
                         java.io.FileOutputStream out = new java.io.FileOutputStream(newJarPath.toFile())) {
                        byte[] dataBuffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
                            out.write(dataBuffer, 0, bytesRead);
                        }
                    }
                }

                // This final check covers both a reused file and a fresh download, and aborts
                // before the installed jar is touched.
                if (!expectedSha512.equalsIgnoreCase(sha512Hex(newJarPath))) {
                    java.nio.file.Files.deleteIfExists(newJarPath);
                    throw new java.io.IOException("SHA-512 checksum mismatch for downloaded update");
                }

                // 2. Копіюємо повний JAR поточного мода
                // Шукаємо шлях до поточного файлу
                java.nio.file.Path currentJarPath = net.fabricmc.loader.api.FabricLoader.getInstance().getModContainer(MOD_ID)
                        .get().getOrigin().getPaths().get(0);

                java.nio.file.Path tempDir = java.nio.file.Path.of(System.getProperty("java.io.tmpdir"));
                java.nio.file.Path tempRunner = tempDir.resolve("FalatiaUpdater-Runner.jar");

                // Копіюємо поточний мод як "Бігунця"
                java.nio.file.Files.copy(currentJarPath, tempRunner, java.nio.file.StandardCopyOption.REPLACE_EXISTING);

                // 3. Запускаємо
                String javaBin = ProcessHandle.current().info().command().orElse("java");

                // The argument order must match FalatiaUpdater.main: the installed jar first, then
                // the new jar.
                ProcessBuilder builder = new ProcessBuilder(
                        javaBin,
                        "-cp", tempRunner.toString(),
                        FalatiaUpdater.class.getName(),
                        currentJarPath.toAbsolutePath().toString(),
                        newJarPath.toAbsolutePath().toString()
                );

                System.out.println("[Falatia-Essentials] Launching updater and killing game...");
                builder.start();
                // Exiting releases the game's hold on the installed jar; the updater waits up to
                // 30 s for that to happen.
                System.exit(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
