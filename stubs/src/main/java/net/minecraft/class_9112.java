// Stand-in for Minecraft's CookieStorage (net.minecraft.client.network.CookieStorage): the cookies a server
// stored, carried over a transfer to another server.
package net.minecraft;

import java.util.Map;

public record class_9112(Map<class_2960, byte[]> cookies) {
}
