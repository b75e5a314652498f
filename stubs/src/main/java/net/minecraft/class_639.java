// Stand-in for Minecraft's ServerAddress (net.minecraft.client.network.ServerAddress): host and port of a server.
package net.minecraft;

public final class class_639 {
    private final String host;
    private final int port;

    public class_639(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** parse: "host", "host:port" or "[ipv6]:port"; the port defaults to 25565 */
    public static class_639 method_2950(String address) {
        String text = address.trim();
        String host = text;
        String port = null;
        if (text.startsWith("[") && text.indexOf(']') > 0) {
            host = text.substring(1, text.indexOf(']'));
            String rest = text.substring(text.indexOf(']') + 1);
            if (rest.startsWith(":")) port = rest.substring(1);
        } else if (text.indexOf(':') >= 0 && text.indexOf(':') == text.lastIndexOf(':')) {
            host = text.substring(0, text.indexOf(':'));
            port = text.substring(text.indexOf(':') + 1);
        }
        int portNumber = 25565;
        try {
            if (port != null) portNumber = Integer.parseInt(port);
        } catch (NumberFormatException notANumber) {
            // Minecraft keeps the default port too
        }
        return new class_639(host.toLowerCase(java.util.Locale.ROOT), portNumber);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_639 a && a.host.equals(host) && a.port == port;
    }

    @Override
    public int hashCode() {
        return host.hashCode() * 31 + port;
    }

    @Override
    public String toString() {
        return port == 25565 ? host : host + ":" + port;
    }
}
