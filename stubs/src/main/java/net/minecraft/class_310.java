// Stand-in for Minecraft's MinecraftClient (net.minecraft.client.MinecraftClient): the one client, holding the
// window, screens, HUD, world and player. The stand-in game creates it, joins worlds and ticks it.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 implements Executor {
    private static class_310 instance;

    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;

    private final class_1041 window;
    private final class_320 session;
    private final class_1060 textureManager;
    private final class_1144 soundManager;
    private final class_374 toastManager;
    private final class_1142 musicTracker;
    private final class_340 debugHud;
    private final class_1071 skinProvider = new class_1071();
    private final class_776 blockRenderManager = new class_776();
    private final class_276 framebuffer;
    private class_642 currentServerEntry;

    /** runDirectory: the game directory */
    public final File field_1697;
    /** options */
    public final class_315 field_1690;
    /** textRenderer */
    public final class_327 field_1772;
    /** inGameHud */
    public final class_329 field_1705;
    /** gameRenderer */
    public final class_757 field_1773;
    /** currentScreen */
    public class_437 field_1755;
    /** world */
    public class_638 field_1687;
    /** player */
    public class_746 field_1724;
    /** cameraEntity */
    public class_1297 field_1719;
    /** interactionManager */
    public class_636 field_1761;
    /** crosshairTarget */
    public class_239 field_1765;

    /** A client for the player with this name, in the loader's game directory; it becomes the instance. */
    public class_310(String playerName) {
        instance = this;
        this.field_1697 = FabricLoader.getInstance().getGameDir().toFile();
        this.session = new class_320(playerName);
        this.window = new class_1041();
        this.field_1690 = new class_315();
        this.field_1772 = new class_327();
        this.textureManager = new class_1060();
        this.soundManager = new class_1144();
        this.toastManager = new class_374(this);
        this.musicTracker = new class_1142(this);
        this.debugHud = new class_340(this);
        this.field_1773 = new class_757(this);
        this.field_1705 = new class_329(this);
        this.framebuffer = new class_276(window.method_4486(), window.method_4502());
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /**
     * Runs the task at once on the client's thread; a task from another thread (e.g. the WebSocket's) waits for
     * the next {@link #runTasks()} on the client's thread, as Minecraft's task queue does.
     */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Runs the tasks other threads handed to {@link #execute}. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /**
     * setScreen: closes the old screen (removed) and opens the new one (init at the scaled window size).
     * No screen outside a world means the title screen, as in Minecraft.
     */
    public void method_1507(class_437 screen) {
        if (screen == null && this.field_1687 == null) {
            screen = new class_442();
        }
        class_437 old = this.field_1755;
        if (old != null && screen != old) {
            old.method_25432();
        }
        this.field_1755 = screen;
        System.out.println("[screen] " + (screen == null ? "null"
                : screen.getClass().getSimpleName().isEmpty() ? screen.getClass().getName() : screen.getClass().getSimpleName()));
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /**
     * Joins a world (Minecraft: connect, then joinWorld): a new connection, overworld and local player at 0.5 64 0.5
     * (the session's name and UUID), the player as camera; then no screen, and Fabric's JOIN event.
     * serverEntry null = singleplayer.
     */
    public void joinWorld(class_642 serverEntry) {
        GameProfile profile = new GameProfile(session.method_44717(), session.method_1676());
        class_634 networkHandler = new class_634(profile);
        class_638 world = new class_638(class_1937.field_25179);
        class_746 player = new class_746(this, world, networkHandler);
        player.method_5814(0.5, 64.0, 0.5);
        world.method_53875(player);
        this.currentServerEntry = serverEntry;
        this.field_1687 = world;
        this.field_1724 = player;
        this.field_1719 = player;
        this.field_1761 = new class_636();
        this.field_1765 = null;
        this.method_1507(null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, ClientPlayNetworking.getSender(), this);
    }

    /** Leaves the world (Minecraft: disconnect), after Fabric's DISCONNECT event: no world, player or server; the title screen opens. */
    public void disconnect() {
        if (this.field_1724 != null) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this.field_1724.field_3944, this);
        }
        this.field_1687 = null;
        this.field_1724 = null;
        this.field_1719 = null;
        this.field_1761 = null;
        this.field_1765 = null;
        this.currentServerEntry = null;
        this.method_1507(null);
    }

    /**
     * tick: runs waiting tasks, ticks the screen and the music, and unless paused ticks the world and updates the crosshair target.
     * (The stand-in game fires Fabric's client tick events around it.)
     */
    public void method_1574() {
        runTasks();
        if (this.field_1755 != null) {
            this.field_1755.method_25393();
        }
        this.musicTracker.method_18669();
        if (this.field_1687 != null && !this.method_1493()) {
            this.field_1687.tick();
            this.field_1773.method_3190(1.0F);
        }
    }

    /** scheduleStop */
    public void method_1592() {
        this.running = false;
    }

    /** isRunning: false once a stop is scheduled */
    public boolean isRunning() {
        return running;
    }

    /** getCurrentServerEntry: the joined server, null in singleplayer and in the menus */
    public class_642 method_1558() {
        return currentServerEntry;
    }

    /** isIntegratedServerRunning: in a world without a server entry */
    public boolean method_1496() {
        return this.field_1687 != null && this.currentServerEntry == null;
    }

    /** isInSingleplayer */
    public boolean method_1542() {
        return this.method_1496();
    }

    /** isPaused: in singleplayer with a screen that pauses the game */
    public boolean method_1493() {
        return this.method_1542() && this.field_1755 != null && this.field_1755.method_25421();
    }

    /** getSession */
    public class_320 method_1548() {
        return session;
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** getTextureManager */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** getToastManager */
    public class_374 method_1566() {
        return toastManager;
    }

    /** getDebugHud */
    public class_340 method_53526() {
        return debugHud;
    }

    /** getSkinProvider */
    public class_1071 method_1582() {
        return skinProvider;
    }

    /** getBlockRenderManager */
    public class_776 method_1541() {
        return blockRenderManager;
    }

    /** getFramebuffer */
    public class_276 method_1522() {
        return framebuffer;
    }

    /** getNetworkHandler: the local player's connection, null outside a world */
    public class_634 method_1562() {
        return this.field_1724 == null ? null : this.field_1724.field_3944;
    }

    /** getCameraEntity */
    public class_1297 method_1560() {
        return this.field_1719;
    }
}
