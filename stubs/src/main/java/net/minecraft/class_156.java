// Stand-in for Minecraft's Util (net.minecraft.util.Util): the clock and opening links/folders with the system's program.
package net.minecraft;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public final class class_156 {
    private class_156() {
    }

    /** getMeasuringTimeMs: a monotonic clock in milliseconds. */
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }

    /** getOperatingSystem: from the os.name system property. */
    public static class_158 method_668() {
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.contains("win")) {
            return class_158.field_1133;
        }
        if (name.contains("mac")) {
            return class_158.field_1137;
        }
        if (name.contains("solaris") || name.contains("sunos")) {
            return class_158.field_1134;
        }
        if (name.contains("linux") || name.contains("unix")) {
            return class_158.field_1135;
        }
        return class_158.field_1132;
    }

    /** Stand-in for Util.OperatingSystem (net.minecraft.util.Util$OperatingSystem). */
    public enum class_158 {
        /** LINUX */ field_1135,
        /** SOLARIS */ field_1134,
        /** WINDOWS */ field_1133,
        /** OSX */ field_1137,
        /** UNKNOWN */ field_1132;

        /** open(String): opens the link or file URI with the system's program (xdg-open on Linux), as Minecraft does. */
        public void method_670(String uri) {
            try {
                URI parsed = new URI(uri);
                Process process = Runtime.getRuntime().exec(openCommand(parsed));
                process.getInputStream().close();
                process.getErrorStream().close();
                process.getOutputStream().close();
            } catch (URISyntaxException | IOException e) {
                System.err.println("Couldn't open location '" + uri + "': " + e);
            }
        }

        private String[] openCommand(URI uri) {
            String location = uri.toString();
            if ("file".equals(uri.getScheme())) {
                location = location.replace("file:", "file://");
            }
            return switch (this) {
                case field_1133 -> new String[]{"rundll32", "url.dll,FileProtocolHandler", location};
                case field_1137 -> new String[]{"open", location};
                default -> new String[]{"xdg-open", location};
            };
        }
    }
}
