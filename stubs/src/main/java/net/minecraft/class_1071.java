// Stand-in for Minecraft's PlayerSkinProvider (net.minecraft.client.texture.PlayerSkinProvider): reads the skin a
// game profile's "textures" property points at. Nothing is downloaded: the skin's texture id is
// minecraft:skins/<sha1 of the skin URL>, as in Minecraft, and draws as a placeholder unless registered.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class class_1071 {

    /** fetchSkinTextures: the profile's skin, empty when its profile carries no skin */
    public CompletableFuture<Optional<class_8685>> method_52863(GameProfile profile) {
        for (Property property : profile.getProperties().get("textures")) {
            try {
                JsonObject textures = JsonParser.parseString(new String(Base64.getDecoder().decode(property.value()), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("textures");
                if (textures != null && textures.has("SKIN")) {
                    String url = textures.getAsJsonObject("SKIN").get("url").getAsString();
                    return CompletableFuture.completedFuture(Optional.of(new class_8685(class_2960.method_60655("minecraft", "skins/" + sha1(url)))));
                }
            } catch (RuntimeException badProperty) {
                // not a textures payload: no skin from it
            }
        }
        return CompletableFuture.completedFuture(Optional.empty());
    }

    private static String sha1(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
