/*
 * Sends a build-rating request to a Discord webhook as a single multipart/form-data POST. The
 * first part is payload_json, which carries an embed built from the text arguments; each image
 * file follows as its own part. When the files together exceed MAX_SIZE_BYTES, every image is
 * re-encoded as JPEG and ".png" in its name becomes ".jpg". The embed's image URL is renamed the
 * same way, so it still points at the first attachment. The work runs on a new thread, and every
 * outcome, including HTTP errors, is only logged.
 */
package org.brivelin.falatiaEssentials.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscordSender {
    private static final Logger LOGGER = LoggerFactory.getLogger("FalatiaEssentials");

    // Поріг загального розміру файлів, після якого зображення стискаються в JPG
    private static final long MAX_SIZE_BYTES = 7_500_000;

    public static void sendBuildReport(List<File> files, String city, String desc, String player, String coords, String time, String webhookUrl) {
        new Thread(() -> {
            // Only the connection phase is limited, to 20 seconds; the send itself has no timeout
            // here.
            try { HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(20)).build(); // Java 17: HttpClient is not AutoCloseable

                // The boundary is derived from the current millisecond, so it differs between
                // calls made at different times.
                String boundary = "Boundary-" + System.currentTimeMillis();

                List<byte[]> bodyParts = new ArrayList<>();

                long totalSize = 0;
                // File.length returns 0 for a missing file, so such a file adds nothing to the
                // total.
                for (File f : files) totalSize += f.length();

                // Example: three 3 MB files total 9,000,000 bytes, which is over 7,500,000, so all
                // three are compressed; two such files, 6,000,000 bytes, are sent as they are.
                boolean needCompression = totalSize > MAX_SIZE_BYTES;
                if (needCompression) {
                    LOGGER.info("Total size is {} bytes (over limit). Compressing images...", totalSize);
                }

                // ---------------------------------------------------------
                // ПОБУДОВА ЕМБЕДА
                // ---------------------------------------------------------
                JsonObject root = new JsonObject();
                root.addProperty("username", "Falatia Essentials");

                JsonArray embeds = new JsonArray();
                JsonObject embed = new JsonObject();

                embed.addProperty("title", "🏗️ Нова заявка на оцінку ✨");
                embed.addProperty("color", 16753920);
                // In Discord markdown, ">>> " quotes everything after it, so the whole description
                // appears as one block quote.
                embed.addProperty("description", "📝 **Опис будівлі:**\n>>> " + desc);
                embed.addProperty("timestamp", java.time.Instant.now().toString());

                JsonObject imageObj = new JsonObject();
                String firstName = files.isEmpty() ? "" : files.get(0).getName();
                // Only the ".png" and ".PNG" spellings are changed; the result must match the file
                // names produced at the part loop.
                if (needCompression) firstName = firstName.replace(".png", ".jpg").replace(".PNG", ".jpg");
                imageObj.addProperty("url", "attachment://" + firstName);
                embed.add("image", imageObj);

                JsonObject footer = new JsonObject();
                footer.addProperty("text", "Falatia Essentials • Система оцінювання 🧡");
                embed.add("footer", footer);

                JsonArray fields = new JsonArray();
                addField(fields, "👤 Подавач(Гравець)", "**" + player + "**");
                addField(fields, "🏙️ Локація(Назва території)", "`" + city + "`");
                addField(fields, "📍 Координати", "`" + coords + "`");
                addField(fields, "⏰ Бажаний час", "`" + time + "`");
                embed.add("fields", fields);

                embeds.add(embed);
                root.add("embeds", embeds);

                String payloadJson = root.toString();

                // The JSON part goes first and has no filename; Discord reads the message and
                // embed from the payload_json field.
                addPart(bodyParts, boundary, "payload_json", payloadJson.getBytes(StandardCharsets.UTF_8), null, "application/json");

                for (int i = 0; i < files.size(); i++) {
                    File f = files.get(i);
                    String filename = f.getName();
                    byte[] fileData;
                    // image/png is the default type, used for every file that isn't re-encoded.
                    String mimeType = "image/png";

                    if (needCompression) {
                        try {
                            fileData = compressToJpg(f);

                            filename = filename.replace(".png", ".jpg").replace(".PNG", ".jpg");
                            mimeType = "image/jpeg";
                            LOGGER.info("Compressed file {} -> {} bytes", f.getName(), fileData.length);

                        } catch (Exception e) {
                            // If re-encoding fails, the original bytes are sent under the original
                            // name with the png type.
                            LOGGER.error("Failed to compress image {}, sending original", f.getName(), e);
                            fileData = java.nio.file.Files.readAllBytes(f.toPath());
                        }
                    } else {
                        fileData = java.nio.file.Files.readAllBytes(f.toPath());
                    }

                    // The parts are named file0, file1, and so on; the embed links to an
                    // attachment by its filename, not by its part name.
                    addPart(bodyParts, boundary, "file" + i, fileData, filename, mimeType);
                }
                // The closing delimiter is the boundary followed by "--", which ends the multipart
                // body.
                bodyParts.add(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

                // All parts are joined into one array, because BodyPublishers.ofByteArray takes a
                // single byte array.
                int totalReqSize = bodyParts.stream().mapToInt(b -> b.length).sum();
                byte[] finalBody = new byte[totalReqSize];
                int offset = 0;
                for (byte[] part : bodyParts) {
                    System.arraycopy(part, 0, finalBody, offset, part.length);
                    offset += part.length;
                }

                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(webhookUrl))
                        .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                        .POST(HttpRequest.BodyPublishers.ofByteArray(finalBody))
                        .build();

                HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());

                // Only a status of 400 or above is logged as a failure; every lower status is
                // reported as success.
                if (response.statusCode() >= 400) {
                    LOGGER.error("❌ Failed to send to Discord. Code: {} Body: {}", response.statusCode(), response.body());
                } else {
                    LOGGER.info("✅ Build report sent successfully!");
                }

            } catch (Exception e) {
                LOGGER.error("❌ Error sending Discord webhook", e);
            }
        }).start();
    }

    /**
     * The image is drawn onto an opaque TYPE_INT_RGB canvas first, because the JPEG writer can't
     * store an alpha channel; transparent pixels come out black. ImageIO.read returns null for a
     * format it doesn't recognise, and that becomes an IOException.
     */
    private static byte[] compressToJpg(File file) throws IOException {
        BufferedImage original = ImageIO.read(file);
        if (original == null) throw new IOException("Cannot read image: " + file.getName());

        BufferedImage rgbImage = new BufferedImage(original.getWidth(), original.getHeight(), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = rgbImage.createGraphics();
        g.drawImage(original, 0, 0, null);
        g.dispose();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean success = ImageIO.write(rgbImage, "jpg", baos);
        if (!success) throw new IOException("No JPG writer found");

        return baos.toByteArray();
    }

    private static void addField(JsonArray fields, String name, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("value", value);
        // With inline set to true, Discord may place these fields side by side rather than one per
        // row.
        field.addProperty("inline", true);
        fields.add(field);
    }

    /**
     * Appends three chunks: a header block, the raw data, and a CRLF. For example, name "file0",
     * filename "a.png" and type image/png give "--B", then Content-Disposition: form-data;
     * name="file0"; filename="a.png", then Content-Type: image/png, then a blank line. A null
     * filename or content type leaves that piece out.
     */
    private static void addPart(List<byte[]> parts, String boundary, String name, byte[] data, String filename, String contentType) {
        StringBuilder header = new StringBuilder();
        header.append("--").append(boundary).append("\r\n");
        header.append("Content-Disposition: form-data; name=\"").append(name).append("\"");

        if (filename != null) header.append("; filename=\"").append(filename).append("\"");
        header.append("\r\n");
        if (contentType != null) header.append("Content-Type: ").append(contentType).append("\r\n");
        header.append("\r\n");

        parts.add(header.toString().getBytes(StandardCharsets.UTF_8));
        parts.add(data);
        parts.add("\r\n".getBytes(StandardCharsets.UTF_8));
    }
}
