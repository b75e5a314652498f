/*
 * Client entry point that wires the mod into Fabric: onInitializeClient registers HUD renderers,
 * client commands, a chat filter, network payload types with their receivers, connection and
 * lifecycle hooks, key bindings and several end-of-tick handlers. Payload types are registered
 * with PayloadTypeRegistry before receivers for their IDs, and each receiver hands its work to
 * context.client().execute. Tick handlers share instance state: rpcUpdateTimer paces RPCManager
 * refreshes, and lastInventory holds the previous tick's 41 inventory slots so that gained items
 * can be turned into loot popups. Server-specific steps, such as sending the auth token and
 * setting the server presence, are gated on the server entry's address matching FALATIA_IP.
 */
package org.brivelin.falatiaEssentials.client;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_433;
import net.minecraft.class_642;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.lwjgl.glfw.GLFW;
import org.brivelin.falatiaEssentials.AuthPayload;
import org.brivelin.falatiaEssentials.FalatiaConfig;
import org.brivelin.falatiaEssentials.client.hint.HintManager;
import org.brivelin.falatiaEssentials.client.region.RegionDisplayManager;
import org.brivelin.falatiaEssentials.client.region.TownRegionDisplayManager;
import org.brivelin.falatiaEssentials.gui.FriendsScreen;
import org.brivelin.falatiaEssentials.network.CompassNetworking;
import org.brivelin.falatiaEssentials.network.HintSyncPayload;
import org.brivelin.falatiaEssentials.network.MusicSyncPayload;
import org.brivelin.falatiaEssentials.network.RegionSyncPayload;
import org.brivelin.falatiaEssentials.rpc.RPCManager;
import org.brivelin.falatiaEssentials.update.UpdateManager;
import org.brivelin.falatiaEssentials.util.FriendConfig;
import org.brivelin.falatiaEssentials.util.FriendNetworkManager;
import org.brivelin.falatiaEssentials.util.WebSocketReconnector;

public class mainClient implements ClientModInitializer {
    /**
     * Compared against the server entry's field_3761 in two ways: most checks only test that the
     * text contains it, while the auth check on join requires the part before the first colon to
     * equal it exactly.
     */
    public static final String FALATIA_IP = "203.0.113.10";


    /**
     * Bound in onInitializeClient with Enter as the default, and read every tick to advance
     * DialogToastManager.
     */
    public static class_304 nextKey;

    /**
     * Incremented once per tick while field_1724 is present, and reset to 0 once it passes 2400,
     * so between ticks it holds a value from 0 to 2400.
     */
    private int autoSaveTimer = 0;

    /**
     * Counts ticks spent on a non-integrated server that has a server entry. At 200 it resets, and
     * RPCManager.setServerState runs if the address matches.
     */
    private int rpcUpdateTimer = 0;
    /**
     * Defaults to F6, and pressing it opens FriendsScreen only when field_1724 exists and
     * field_1755 is null.
     */
    public static class_304 friendsMenuKey;
    /**
     * Builds the grouping key for loot counting. A non-empty craftengine:id from the custom-data
     * component wins, then the component read through field_54199 as text, then the item itself.
     * Stacks that share a base item but carry different custom ids are therefore counted
     * separately.
     */
    private static String getItemKey(class_1799 stack) {
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData != null) {
            String ceId = customData.method_57461().method_10558("craftengine:id").orElse("");
            if (!ceId.isEmpty()) return ceId;
        }
        class_2960 model = stack.method_58694(class_9334.field_54199);
        if (model != null) return model.toString();
        return stack.method_7909().toString();
    }
    /**
     * Holds slots 0 through 40 as of the previous loot check. It is filled with field_8037 at
     * startup so the first comparison meets no nulls, and the loop also treats any null entry as
     * field_8037.
     */
    private class_1799[] lastInventory = new class_1799[41];
    private boolean screenshotMouseWasDown = false;
    @Override
    public void onInitializeClient() {
        RPCManager.start();
        KeyInit.register();
        HudRenderCallback.EVENT.register(new InteractionTooltipRenderer());
        HudRenderCallback.EVENT.register(new PlayerInteractionTooltip());

        HudRenderCallback.EVENT.register(new LootRenderer());

        for (int i = 0; i <= 40; i++) lastInventory[i] = class_1799.field_8037;

        RegionDisplayManager.init();
        CompassNetworking.register();
        HudRenderCallback.EVENT.register(new CompassHud());
        TargetBeamRenderer.register();
        CompassTickHandler.register();
        HudOverlayRenderer.register();
        TownRegionDisplayManager.init();
        // Returning false drops the message. Filtering applies only when hideServerFeedback is on
        // and the message is not an overlay, and only texts containing the English or the
        // Ukrainian actionbar notice are dropped.
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            if (!FalatiaConfig.hideServerFeedback || overlay) return true;

            String text = message.getString();

            if (text.contains("Showing new actionbar title for") ||
                    text.contains("Показ нового напису над інвентарем для")) {
                return false;
            }

            return true;
        });
        // Registers two client-side commands: hidefeedback flips the flag that the chat filter
        // above reads and reports the new state, and cosmetics opens CosmeticsScreen.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("hidefeedback")
                    .executes(ctx -> {
                        FalatiaConfig.hideServerFeedback = !FalatiaConfig.hideServerFeedback;

                        FabricClientCommandSource source = ctx.getSource();
                        if (FalatiaConfig.hideServerFeedback) {
                            source.sendFeedback(class_2561.method_43470("§cСерверні повідомлення приховано!"));
                        } else {
                            source.sendFeedback(class_2561.method_43470("§aСерверні повідомлення показано!"));
                        }
                        return 1;
                    })
            );
            dispatcher.register(ClientCommandManager.literal("cosmetics")
                    .executes(ctx -> {
                        class_310.method_1551().method_1507(new CosmeticsScreen());
                        return 1;
                    })
            );
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each method_1436 call that returns true consumes one press, so the loop handles
            // every press queued since the last tick. A screenshot is taken only once the time
            // from HudOverlayRenderer.getHiddenUntil() has passed. If BuildReviewScreen is waiting
            // but has no instance, an error message goes to the player instead.
            while (KeyInit.captureKey.method_1436()) {
                if (BuildReviewScreen.waitingForScreenshot && BuildReviewScreen.instance != null) {
                    if (System.currentTimeMillis() >= HudOverlayRenderer.getHiddenUntil()) {
                        BuildReviewScreen.instance.captureScreenshot();
                    }
                } else if (BuildReviewScreen.waitingForScreenshot) {
                    client.field_1724.method_7353(class_2561.method_43471("menu.falatiaratemenu.error.ratescreenshot"), true);
                }
            }
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            TownRegionDisplayManager.tick(client);
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            TownRegionDisplayManager.onJoinServer();
        });

        // Loads the friend config during initialization, ahead of any later JOIN that reads
        // SECRET_TOKEN. It is loaded again on CLIENT_STARTED.
        FriendConfig.loadOrCreate();
        // Each payload type is registered with its codec before a receiver for its ID is
        // registered. AuthPayload goes from client to server, and the other types go from server
        // to client.
        PayloadTypeRegistry.playC2S().register(AuthPayload.ID, AuthPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(RegionSyncPayload.ID, RegionSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HintSyncPayload.ID, HintSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MusicSyncPayload.ID, MusicSyncPayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(MusicSyncPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                MusicRegionManager.loadFromJson(payload.json());
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(RegionSyncPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // Region data is loaded before onJoinServer so that the join step works with the
                // freshly received data.
                RegionDisplayManager.loadFromJson(payload.json());
                RegionDisplayManager.onJoinServer();
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(HintSyncPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                HintManager.loadFromJson(payload.json());
            });
        });
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {

            class_642 currentServer = client.method_1558();
            // Only the host part before the first colon is compared, and it must equal FALATIA_IP
            // exactly, so this handler sends the token to no other host.
            if (currentServer != null && currentServer.field_3761.split(":")[0].equals(FALATIA_IP)) {

                String myToken = org.brivelin.falatiaEssentials.util.FriendConfig.SECRET_TOKEN;
                ClientPlayNetworking.send(new AuthPayload(myToken));
            }
        });
        PayloadTypeRegistry.playS2C().register(org.brivelin.falatiaEssentials.emoji.EmojiPayload.ID, org.brivelin.falatiaEssentials.emoji.EmojiPayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(org.brivelin.falatiaEssentials.emoji.EmojiPayload.ID,  (payload, context) -> {
            context.client().execute(() -> {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // The TypeToken keeps the generic List element type that Gson needs, so the JSON
                // becomes a list of EmojiData that replaces the emoji set.
                java.lang.reflect.Type listType = new com.google.gson.reflect.TypeToken<java.util.List<org.brivelin.falatiaEssentials.emoji.EmojiData>>(){}.getType();
                java.util.List<org.brivelin.falatiaEssentials.emoji.EmojiData> emojis = gson.fromJson(payload.json(), listType);

                org.brivelin.falatiaEssentials.emoji.EmojiManager.getInstance().setEmojis(emojis);
            });
        });
        PayloadTypeRegistry.playS2C().register(ModPresencePayload.DialogPayload.ID, ModPresencePayload.DialogPayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(ModPresencePayload.DialogPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // Splits on literal '|' characters, escaped because split takes a regex, and each
                // piece becomes one dialog message, so "Hi|Bye" yields two messages.
                List<String> messages = Arrays.asList(payload.text().split("\\|"));
                DialogToastManager.showCustom(payload.iconName(), messages);
            });
        });
        PayloadTypeRegistry.playS2C().register(org.brivelin.falatiaEssentials.util.FontHelper.NetworkData.ID, org.brivelin.falatiaEssentials.util.FontHelper.NetworkData.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(org.brivelin.falatiaEssentials.util.FontHelper.NetworkData.ID, (payload, context) -> {
            context.client().execute(() -> {
                org.brivelin.falatiaEssentials.util.FontHelper.setServerSignature(payload.key());
            });
        });
        // On disconnect, the font signature received from the server is cleared and RPCManager
        // returns to the main-menu state.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            org.brivelin.falatiaEssentials.util.FontHelper.clear();
            RPCManager.setMainMenu();
        });
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {

            // When method_1496 is true, the singleplayer state is set. Otherwise the address
            // selects the server state or a generic other-server presence built from translated
            // texts, and nothing is set when there is no server entry.
            if (client.method_1496()) {
                RPCManager.setSingleplayerState();
            } else {

                class_642 serverData = client.method_1558();
                if (serverData != null) {

                    if (serverData.field_3761.contains(FALATIA_IP)) {
                        RPCManager.setServerState();
                    } else {
                        RPCManager.update(net.minecraft.class_2561.method_43471("rpc.falatia.other_server.details").getString(), net.minecraft.class_2561.method_43471("rpc.falatia.other_server.state").getString(), null);
                    }
                }
            }
        });
        // Запуск клієнта: підключення до мережі друзів
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            // The friend network connects only when method_1548 returns non-null, after
            // FriendConfig is reloaded. WebSocketReconnector.start runs alongside it and is
            // stopped in CLIENT_STOPPING.
            if (client.method_1548() != null) {
                System.out.println("[Falatia-Essentials] Гра завантажена! Підключаємось до сервера...");
                FriendConfig.loadOrCreate();
                FriendNetworkManager.connect();
                WebSocketReconnector.start();
            }
        });
        FalatiaConfig.load();
        ModUsersManager.init();
        UpdateManager.checkForUpdates();
        HintManager.init();

        {
            org.brivelin.falatiaEssentials.client.ChatEventHandler.register();
        }
        // An IllegalArgumentException from registering these IDs, such as for an ID that is
        // already registered, is ignored so the rest of initialization still runs.
        try {
            PayloadTypeRegistry.playC2S().register(ModPresencePayload.BlockQueryPayload.ID, ModPresencePayload.BlockQueryPayload.CODEC);
            PayloadTypeRegistry.playS2C().register(ModPresencePayload.BlockInfoPayload.ID, ModPresencePayload.BlockInfoPayload.CODEC);
        } catch (IllegalArgumentException ignored) {

        }
        BlockTooltipManager.init();
        nextKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.falatia.next_dialog",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_ENTER,
                "category.falatia"
        ));
        friendsMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.falatia.open_friends",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F6,
                "category.falatia"
        ));
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            DialogToastManager.render(drawContext, tickCounter);
        });
        // Settings are saved and the reconnector is stopped as the client shuts down.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            FalatiaConfig.save();
            WebSocketReconnector.stop();
        });
        FalatiaNetworkClient.register();
        // Dialog and block-tooltip ticks run every tick, while hint, region, timer and presence
        // work happen only while field_1724 exists.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            DialogToastManager.tick();
            BlockTooltipManager.tick(client);
            if (client.field_1724 != null) {
                HintManager.tick(client);
                RegionDisplayManager.tick(client);
                autoSaveTimer++;
                if (autoSaveTimer > 2400) {
                    autoSaveTimer = 0;
                }
                // rpcUpdateTimer advances only under this condition and is not reset on leaving,
                // so a later session resumes from the old count.
                if (!client.method_1496() && client.method_1558() != null) {
                    rpcUpdateTimer++;

                    // 200 тіків = 10 секунд
                    if (rpcUpdateTimer >= 200) {
                        rpcUpdateTimer = 0;

                        class_642 serverData = client.method_1558();
                        if (serverData != null && serverData.field_3761.contains(FALATIA_IP)) {
                            RPCManager.setServerState();
                        }
                    }
                }
            }

            // Queued Enter presses advance the dialog only while one is active, and presses are
            // consumed either way.
            while (nextKey.method_1436()) {
                if (DialogToastManager.isActive()) {
                    DialogToastManager.next();
                }
            }
            while (friendsMenuKey.method_1436()) {
                if (client.field_1724 != null) {
                    if (client.field_1755 == null) {
                        client.method_1507(new FriendsScreen());
                    }

                }
            }
        });
        // Detects items gained since the last tick by comparing per-key totals across all 41
        // slots. Moving a stack between slots therefore nets zero, and only positive changes raise
        // popups.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null || !FalatiaConfig.showLootPopups) return;


            // While method_34255 of field_7512 is non-empty, the snapshot is refreshed and nothing
            // is reported, so changes made in that state become the new baseline instead of
            // popups.
            if (!client.field_1724.field_7512.method_34255().method_7960()) {
                for (int i = 0; i <= 40; i++) {
                    lastInventory[i] = client.field_1724.method_31548().method_5438(i).method_7972();
                }
                return;
            }


            java.util.Map<String, Integer> oldCounts = new java.util.HashMap<>();
            java.util.Map<String, Integer> newCounts = new java.util.HashMap<>();
            java.util.Map<String, class_1799> referenceStacks = new java.util.HashMap<>();


            // Each slot adds to the old and new totals under its getItemKey key. referenceStacks
            // keeps the first new stack seen for each key as the stack handed to LootPopupManager.
            for (int i = 0; i <= 40; i++) {
                class_1799 oldStack = lastInventory[i];
                if (oldStack == null) oldStack = class_1799.field_8037;

                if (!oldStack.method_7960()) {
                    String key = getItemKey(oldStack);
                    oldCounts.merge(key, oldStack.method_7947(), Integer::sum);
                }


                class_1799 newStack = client.field_1724.method_31548().method_5438(i);
                if (!newStack.method_7960()) {
                    String key = getItemKey(newStack);
                    newCounts.merge(key, newStack.method_7947(), Integer::sum);
                    referenceStacks.putIfAbsent(key, newStack);
                }


                lastInventory[i] = newStack.method_7972();
            }


            // Example: key A totals 10 before and 14 now, so added = 4 and one popup is added with
            // a count of 4. A key whose total fell or stayed the same is skipped, and a key
            // present only in the old counts is never visited.
            for (Map.Entry<String, Integer> entry : newCounts.entrySet()) {
                String key = entry.getKey();
                int newTotal = entry.getValue();
                int oldTotal = oldCounts.getOrDefault(key, 0);

                int added = newTotal - oldTotal;
                if (added > 0) {
                    LootPopupManager.addLoot(referenceStacks.get(key).method_7972(), added);
                }
            }
        });
        // Polls the left mouse button directly while a class_433 screen is open and FriendsScreen
        // reports noConnection or authFailed, and treats a press inside the 16x16 retry area as a
        // retry.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!(client.field_1755 instanceof class_433)) return;
            if (!FriendsScreen.noConnection && !FriendsScreen.authFailed) return;

            long window = client.method_22683().method_4490();
            if (org.lwjgl.glfw.GLFW.glfwGetMouseButton(window, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) != org.lwjgl.glfw.GLFW.GLFW_PRESS) return;

            double[] mx = new double[1], my = new double[1];
            org.lwjgl.glfw.GLFW.glfwGetCursorPos(window, mx, my);
            // GLFW reports window pixels, and dividing by method_4495 puts the cursor in the same
            // scaled units as RetryButtonState. Example: cursor (300, 200) at scale 2 becomes
            // (150, 100), which hits a button at (140, 95) because 140..156 and 95..111 contain
            // it.
            double scale = client.method_22683().method_4495();
            int mxi = (int)(mx[0] / scale);
            int myi = (int)(my[0] / scale);

            int rx = RetryButtonState.retryBtnX;
            int ry = RetryButtonState.retryBtnY;

            // rx > 0 acts as the check that a button position is set, and both edges count as
            // inside. Clearing both flags stops this handler at its early return on later ticks
            // until a new failure sets one again.
            if (rx > 0 && mxi >= rx && mxi <= rx + 16 && myi >= ry && myi <= ry + 16) {
                FriendsScreen.noConnection = false;
                FriendsScreen.authFailed = false;
                org.brivelin.falatiaEssentials.util.FriendNetworkManager.webSocket = null;
                org.brivelin.falatiaEssentials.util.FriendNetworkManager.connect();
            }
        });
    }
}
