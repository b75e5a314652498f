// Stand-in for Fabric API's ClientCommandManager (net.fabricmc.fabric.api.client.command.v2.ClientCommandManager),
// with the step Fabric API takes when the player sends a chat command: client commands run here, others go to the server.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

public final class ClientCommandManager {
    private static CommandDispatcher<FabricClientCommandSource> activeDispatcher;

    private ClientCommandManager() {
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** The dispatcher of client commands; made (and filled through ClientCommandRegistrationCallback) on first use. */
    public static synchronized CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() {
        if (activeDispatcher == null) {
            activeDispatcher = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(activeDispatcher, new class_7157() {
            });
        }
        return activeDispatcher;
    }

    /**
     * Runs a command line typed by the player (without the leading slash) when its first word is a client command;
     * errors are shown in chat. Returns false when it is no client command (then it is the server's).
     */
    public static boolean executeCommand(String command) {
        CommandDispatcher<FabricClientCommandSource> dispatcher = getActiveDispatcher();
        if (!dispatcher.hasCommand(command.trim().split("\\s+")[0])) {
            return false;
        }
        FabricClientCommandSource source = new FabricClientCommandSource(class_310.method_1551());
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(class_2561.method_43470(e.getMessage()));
        }
        return true;
    }
}
