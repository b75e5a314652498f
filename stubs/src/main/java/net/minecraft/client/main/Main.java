// Stand-in for the Minecraft client's launcher (net.minecraft.client.main.Main) and its game loop: boots Fabric
// Loader's entrypoints, creates the client, opens the title screen and runs 20 ticks and frames a second. Plain
// commands, from a file or stdin, one a line, stand in for the player's devices and for the game server:
//   press KEY | hold KEY | release KEY      a key by its GLFW name (F6, ENTER, ESCAPE, LEFT_SHIFT, E, ...)
//   type TEXT | click X Y [right]           typed characters / a mouse click, on the open screen (GUI coordinates)
//   ticks N | shot FILE.png | screen        wait N ticks / save the frame / print the screen and its widgets
//   join [ADDRESS] | leave                  join a server (no socket is opened; none: singleplayer) / be disconnected
//   chat TEXT | actionbar TEXT              a line from the server
//   command CMD                             a chat command sent by the player (without the slash)
//   payload ID [TYPE:VALUE ...]             an S2C payload; TYPE is string, int, varint, long, float, double, bool,
//                                           uuid, bytes (UTF-8, no length); a value in double quotes may hold
//                                           spaces (\" for a quote)
//   spawn NAME X Y Z                        another player in the world
//   wait MS                                 real time passes (the ticks missed meanwhile run after it)
//   tp X Y Z [YAW PITCH]                    the server moves the player (and turns it)
//   block X Y Z ID                          the server sets a block (minecraft:air removes it)
//   modconfig                               Mod Menu's Config button: the mod's config screen (its modmenu entrypoint)
//   presence                                print the Discord Rich Presence the game shows ([presence])
//   entity TYPE X Y Z [TEXT]                an entity (a 1-block cube; text_display: showing TEXT) in the world
//   move X Y | use                          the mouse moves (GUI coordinates) / a right-click on the entity aimed at
//   give SLOT ITEM [COUNT [KEY=VALUE ...]]  an item stack into an inventory slot, with these custom_data strings
//   bossbar NAME | score TITLE HOLDER VALUE a boss bar / a score in the sidebar objective TITLE
//   toast                                   the server does not enforce secure chat: the "chat not secure" toast
//   hurt NAME | talk NAME                   a player is hit / voice chat plays a piece of that player's voice
//   drawn                                   the entities drawn in the last frame: each render layer, its vertex count and colours
//   quit                                    (also at the end of the input)
// What the game shows is printed: [chat], [actionbar], [toast], [sound], [c2s], [screen], [command].
// A frame draws the world's entities through their renderers (shouldRender, render state, render with its features),
// recording their vertices per render layer, and paints each quad as seen from the camera, flat in its vertex colour.
package net.minecraft.client.main;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import de.jcm.discordgamesdk.Core;

import de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent;
import de.maxhenkel.voicechat.plugins.PluginManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1007;
import net.minecraft.class_10017;
import net.minecraft.class_1041;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_287;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_2680;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_345;
import net.minecraft.class_364;
import net.minecraft.class_370;
import net.minecraft.class_3675;
import net.minecraft.class_3966;
import net.minecraft.class_408;
import net.minecraft.class_412;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_4844;
import net.minecraft.class_490;
import net.minecraft.class_639;
import net.minecraft.class_640;
import net.minecraft.class_642;
import net.minecraft.class_742;
import net.minecraft.class_7923;
import net.minecraft.class_8113;
import net.minecraft.class_897;
import net.minecraft.class_9129;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

public final class Main {
    private static final long TICK_MS = 50;
    private static final String END = "\0end";

    private final class_310 client;
    private final class_9779 tickCounter = new class_9779(1.0F);
    private int mouseX;
    private int mouseY;
    private final Map<String, class_266> objectives = new HashMap<>();
    private class_1007 playerRenderer;
    private final class_897<class_8113, class_10017> displayRenderer = new class_897<>() {
        @Override
        public class_10017 method_55269() {
            return new class_10017();
        }

        /** A text display: a white quad where its text stands */
        @Override
        public void method_3936(class_10017 state, class_4587 matrices, class_4597 vertexConsumers, int light) {
            class_4588 vertices = vertexConsumers.getBuffer(class_1921.method_23580(class_2960.method_60655("minecraft", "textures/font/ascii.png")));
            for (float[] corner : new float[][] {{-0.5F, 0F}, {0.5F, 0F}, {0.5F, 0.25F}, {-0.5F, 0.25F}}) {
                vertices.method_22918(matrices.method_23760().method_23761(), corner[0], corner[1], 0F).method_39415(-1).method_60803(light);
            }
        }
    };
    /** What each entity drawn in the last frame was drawn into, by "NAME at X Y Z". */
    private final Map<String, class_4597.class_4598> drawn = new LinkedHashMap<>();

    private Main(String playerName) {
        client = new class_310(playerName);
        FabricLoaderImpl.instance().invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        FabricLoaderImpl.instance().invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        PluginManager.loadPlugins();
        playerRenderer = new class_1007(false);
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        client.method_1507(new class_442());
    }

    public static void main(String[] args) throws Exception {
        String playerName = "Player";
        String commandFile = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--username")) playerName = args[++i];
            else commandFile = args[i];
        }
        BufferedReader input = new BufferedReader(commandFile == null ? new InputStreamReader(System.in) : new FileReader(commandFile));
        BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = input.readLine()) != null; ) commands.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            commands.add(END);
        }, "Command reader");
        reader.setDaemon(true);
        reader.start();
        new Main(playerName).run(commands);
        System.exit(0);
    }

    /** The game loop: a tick and a frame every 50 ms; the commands between them, a "ticks N" holding the rest back. */
    private void run(BlockingQueue<String> commands) throws Exception {
        long nextTick = System.currentTimeMillis();
        int waitTicks = 0;
        while (client.isRunning()) {
            while (waitTicks == 0 && client.isRunning() && !commands.isEmpty()) {
                String polled = commands.poll();
                String line = polled.trim();
                if (polled.equals(END) || line.equals("quit")) {
                    client.method_1592();
                } else if (line.startsWith("ticks ")) {
                    waitTicks = Integer.parseInt(line.substring(6).trim());
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    System.out.println("> " + line);
                    try {
                        runCommand(line);
                    } catch (Exception e) {
                        System.out.println("[error] " + line + ": " + e);
                    }
                }
            }
            if (!client.isRunning()) break;
            long now = System.currentTimeMillis();
            if (now < nextTick) {
                Thread.sleep(Math.min(nextTick - now, 5));
                continue;
            }
            nextTick += TICK_MS;
            tick();
            render();
            if (waitTicks > 0) waitTicks--;
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
    }

    private void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
        client.method_1574();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** A frame: the world's render events, the HUD, the screen and the toasts, painted on the framebuffer's image. */
    private void render() {
        BufferedImage image = client.method_1522().getImage();
        Graphics2D clear = image.createGraphics();
        clear.setColor(Color.BLACK);
        clear.fillRect(0, 0, image.getWidth(), image.getHeight());
        clear.dispose();
        class_332 context = new class_332(image);
        if (client.field_1687 != null) {
            client.field_1773.method_19418().update(client.method_1560(), 1.0F);
            renderEntities(image);
            WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(
                    new WorldRenderContext(new class_4587(), new class_4597.class_4598(), client.field_1773.method_19418(), tickCounter));
            client.field_1705.method_1753(context, tickCounter);
        }
        if (client.field_1755 != null) {
            client.field_1755.method_47413(context, mouseX, mouseY, 1.0F);
        }
        client.method_1566().method_1996(context);
    }

    /** The world's entities as WorldRenderer draws them: each one the camera may see (not the camera's own), through its renderer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntities(BufferedImage image) {
        class_4184 camera = client.field_1773.method_19418();
        class_243 cam = camera.method_19326();
        Matrix4f view = new Matrix4f().rotateX((float) Math.toRadians(camera.method_19329())).rotateY((float) Math.toRadians(camera.method_19330() + 180.0F));
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0), (float) image.getWidth() / image.getHeight(), 0.05F, 1024.0F);
        class_4604 frustum = new class_4604(view, projection);
        frustum.method_23088(cam.field_1352, cam.field_1351, cam.field_1350);
        Matrix4f viewProjection = new Matrix4f(projection).mul(view);
        drawn.clear();
        Graphics2D g = image.createGraphics();
        for (class_1297 entity : client.field_1687.method_18112()) {
            class_897 renderer = entity instanceof class_742 ? playerRenderer : entity instanceof class_8113 ? displayRenderer : null;
            if (renderer == null || entity == client.method_1560() || !renderer.method_3933(entity, frustum, cam.field_1352, cam.field_1351, cam.field_1350)) continue;
            class_4587 matrices = new class_4587();
            matrices.method_22904(entity.method_23317() - cam.field_1352, entity.method_23318() - cam.field_1351, entity.method_23321() - cam.field_1350);
            class_4597.class_4598 provider = new class_4597.class_4598();
            renderer.method_3936(renderer.method_62425(entity, 1.0F), matrices, provider, 0xF000F0);
            drawn.put(String.format("%s at %.1f %.1f %.1f", entity.method_5477().getString(), entity.method_23317(), entity.method_23318(), entity.method_23321()), provider);
            for (class_287 buffer : provider.buffers.values()) {
                int tint = 0xFF404040 | buffer.layer().texture().hashCode() & 0x7F7F7F;
                Polygon quad = new Polygon();
                boolean seen = true;
                for (class_287.Vertex vertex : buffer.vertices()) {
                    Vector4f p = viewProjection.transform(new Vector4f(vertex.x, vertex.y, vertex.z, 1.0F));
                    seen &= p.w > 0.05F;
                    quad.addPoint((int) ((p.x / p.w + 1) / 2 * image.getWidth()), (int) ((1 - p.y / p.w) / 2 * image.getHeight()));
                    if (quad.npoints < 4) continue;
                    g.setColor(new Color(vertex.color & tint, true));
                    if (seen) g.fillPolygon(quad);
                    quad.reset();
                    seen = true;
                }
            }
        }
        g.dispose();
    }

    private class_742 player(String name) {
        return client.field_1687.method_18456().stream().filter(p -> p.method_5477().getString().equals(name)).findFirst().orElseThrow();
    }

    private void runCommand(String line) throws Exception {
        String[] words = line.split("\\s+");
        String rest = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case "press" -> {
                key(words[1], true);
                key(words[1], false);
            }
            case "hold" -> key(words[1], true);
            case "release" -> key(words[1], false);
            case "type" -> {
                for (char c : rest.toCharArray()) {
                    if (client.field_1755 != null) client.field_1755.method_25400(c, 0);
                }
            }
            case "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                render();
                if (client.field_1755 != null) client.field_1755.method_25402(mouseX, mouseY, words.length > 3 && words[3].equals("right") ? org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT : org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT);
            }
            case "shot" -> {
                File file = new File(rest);
                if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
                ImageIO.write(client.method_1522().getImage(), "png", file);
                System.out.println("[shot] " + file.getAbsolutePath());
            }
            case "screen" -> printScreen();
            case "join" -> {
                if (words.length == 1) {
                    client.joinWorld(null);
                } else {
                    class_642 server = new class_642("Server", rest, class_642.class_8678.field_45611);
                    class_412.method_36877(client.field_1755, client, class_639.method_2950(rest), server, false, null);
                }
            }
            case "leave" -> client.disconnect();
            case "chat", "actionbar" -> {
                class_2561 message = class_2561.method_43470(rest);
                boolean overlay = words[0].equals("actionbar");
                if (ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(message, overlay)) {
                    ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, overlay);
                    client.field_1724.method_7353(message, overlay);
                }
            }
            case "command" -> client.method_1562().method_45730(rest);
            case "payload" -> {
                class_9129 buf = new class_9129();
                for (String arg : arguments(rest.substring(words[1].length()).trim())) write(buf, arg);
                if (!ClientPlayNetworking.receive(class_2960.method_60654(words[1]), new class_9129(buf.getWrittenBytes()))) {
                    System.out.println("[payload] no receiver for " + words[1]);
                }
            }
            case "spawn" -> {
                GameProfile profile = new GameProfile(class_4844.method_43344(words[1]), words[1]);
                class_742 other = new class_742(client.field_1687, profile);
                other.method_5814(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                client.field_1687.method_53875(other);
                client.method_1562().addPlayerListEntry(new class_640(profile));
            }
            case "wait" -> Thread.sleep(Long.parseLong(words[1]));
            case "tp" -> {
                client.field_1724.method_5814(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                if (words.length > 5) {
                    client.field_1724.method_36456(Float.parseFloat(words[4]));
                    client.field_1724.method_36457(Float.parseFloat(words[5]));
                }
            }
            case "block" -> client.field_1687.method_8652(new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])),
                    new class_2680(class_2960.method_60654(words[4])), 3);
            case "modconfig" -> client.method_1507(FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0)
                    .getModConfigScreenFactory().create(client.field_1755));
            case "presence" -> System.out.println("[presence] " + Core.currentActivity);
            case "entity" -> {
                class_1297 entity = words[1].equals("text_display")
                        ? new class_8113.class_8123(client.field_1687, class_2561.method_43470(line.split("\\s+", 6)[5]))
                        : new class_1297(new class_1299<>(words[1], 1.0F, 1.0F), client.field_1687);
                entity.method_5814(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                client.field_1687.method_53875(entity);
            }
            case "move" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
            }
            case "use" -> {
                if (client.field_1765 instanceof class_3966 hit) client.field_1761.method_2905(client.field_1724, hit.method_17782(), class_1268.field_5808);
            }
            case "give" -> {
                class_1799 stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(words[2])), words.length > 3 ? Integer.parseInt(words[3]) : 1);
                class_2487 data = new class_2487();
                for (int i = 4; i < words.length; i++) {
                    data.method_10582(words[i].substring(0, words[i].lastIndexOf('=')), words[i].substring(words[i].lastIndexOf('=') + 1));
                }
                if (words.length > 4) stack.method_57379(class_9334.field_49628, class_9279.method_57456(data));
                client.field_1724.method_31548().method_5447(Integer.parseInt(words[1]), stack);
            }
            case "bossbar" -> client.field_1705.method_1740().addBossBar(new class_345(UUID.nameUUIDFromBytes(rest.getBytes()), class_2561.method_43470(rest), 1.0F));
            case "score" -> {
                class_269 board = client.field_1705.getScoreboard();
                class_266 objective = objectives.computeIfAbsent(words[1], title -> board.addObjective(title, class_2561.method_43470(title), null));
                board.setScore(words[2], objective, Integer.parseInt(words[3]), null, null);
                board.setSidebarObjective(objective);
            }
            case "toast" -> client.method_1566().method_1999(new class_370(class_370.class_9037.field_47589,
                    class_2561.method_43471("multiplayer.unsecureserver.toast.title"), class_2561.method_43471("multiplayer.unsecureserver.toast")));
            case "hurt" -> player(words[1]).field_6235 = 10;
            case "talk" -> PluginManager.dispatchEvent(new ClientReceiveSoundEvent.EntitySound(player(words[1]).method_5667(), new short[960]));
            case "drawn" -> drawn.forEach((entity, provider) -> {
                System.out.println("[drawn] " + entity);
                provider.buffers.forEach((layer, buffer) -> System.out.println("  " + layer + " " + buffer.vertices().size() + " vertices, colours "
                        + buffer.vertices().stream().map(v -> Integer.toHexString(v.color)).distinct().toList()));
            });
            default -> System.out.println("[error] unknown command: " + words[0]);
        }
    }

    /** A key going down or up: key bindings; the open screen gets the press, else the game's own keys. */
    private void key(String name, boolean down) throws ReflectiveOperationException {
        int code = org.lwjgl.glfw.GLFW.class.getField("GLFW_KEY_" + name.toUpperCase()).getInt(null);
        if (code == org.lwjgl.glfw.GLFW.GLFW_KEY_TAB) client.field_1705.method_1750().method_1921(down && client.field_1687 != null);
        if (!down) {
            class_304.method_1416(class_3675.method_15985(code, 0), false);
            return;
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25404(code, 0, 0);
            return;
        }
        class_304.method_1416(class_3675.method_15985(code, 0), true);
        class_304.method_1420(class_3675.method_15985(code, 0));
        if (code == org.lwjgl.glfw.GLFW.GLFW_KEY_F2) {
            class_318.method_1659(client.field_1697, client.method_1522(), message -> client.field_1724.method_7353(message, false));
        } else if (client.field_1687 != null && code == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE) {
            client.method_1507(new class_433(true));
        } else if (client.field_1687 != null && code == org.lwjgl.glfw.GLFW.GLFW_KEY_T) {
            client.method_1507(new class_408(""));
        } else if (client.field_1687 != null && code == org.lwjgl.glfw.GLFW.GLFW_KEY_E) {
            client.method_1507(new class_490(client.field_1724));
        }
    }

    private void printScreen() {
        class_437 screen = client.field_1755;
        if (screen == null) {
            System.out.println("[screen] none");
            return;
        }
        System.out.println("[screen] " + screen.getClass().getName() + " \"" + screen.method_25440().getString() + "\"");
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget) {
                System.out.printf("  %s at %d,%d %dx%d \"%s\"%s%s%n", widget.getClass().getName(), widget.method_46426(), widget.method_46427(),
                        widget.method_25368(), widget.method_25364(), widget.method_25369().getString(),
                        widget.field_22763 ? "" : " inactive", widget.field_22764 ? "" : " hidden");
            } else {
                System.out.println("  " + child.getClass().getName());
            }
        }
    }

    /** Splits payload arguments at spaces, keeping a double-quoted value whole. */
    private static List<String> arguments(String text) {
        List<String> result = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted && c == '\\' && i + 1 < text.length()) {
                current.append(text.charAt(++i));
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                if (current.length() > 0) result.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) result.add(current.toString());
        return result;
    }

    private static void write(class_9129 buf, String arg) {
        int colon = arg.indexOf(':');
        String value = arg.substring(colon + 1);
        switch (arg.substring(0, colon)) {
            case "string" -> buf.method_10814(value);
            case "int" -> buf.writeInt(Integer.parseInt(value));
            case "varint" -> buf.method_10804(Integer.parseInt(value));
            case "long" -> buf.writeLong(Long.parseLong(value));
            case "float" -> buf.writeFloat(Float.parseFloat(value));
            case "double" -> buf.writeDouble(Double.parseDouble(value));
            case "bool" -> buf.writeBoolean(Boolean.parseBoolean(value));
            case "uuid" -> buf.method_10797(UUID.fromString(value));
            case "bytes" -> buf.writeBytes(value.getBytes(StandardCharsets.UTF_8));
            default -> throw new IllegalArgumentException("unknown type in " + arg);
        }
    }
}
