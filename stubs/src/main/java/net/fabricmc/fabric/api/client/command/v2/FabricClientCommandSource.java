// Stand-in for Fabric API's FabricClientCommandSource (net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource):
// the source of a client-side command, whose feedback goes to the player's chat.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

public class FabricClientCommandSource {
    private final class_310 client;

    public FabricClientCommandSource(class_310 client) {
        this.client = client;
    }

    /** Shows a message in the player's chat. */
    public void sendFeedback(class_2561 message) {
        client.field_1724.method_7353(message, false);
    }

    /** Shows an error message (red) in the player's chat. */
    public void sendError(class_2561 message) {
        client.field_1724.method_7353(class_2561.method_43470(message.getString()).method_27692(class_124.field_1061), false);
    }

    public class_310 getClient() {
        return client;
    }

    public class_746 getPlayer() {
        return client.field_1724;
    }
}
