/*
 * Publishes the game's status as a Discord activity through the Game SDK. start records the start
 * time, adds a shutdown hook that calls stop, and builds the Core on an RPC-Init thread. That
 * thread shows the main-menu state and starts an RPC-Callback thread, which runs SDK callbacks
 * about once a second until interrupted. The set methods pass text resolved from rpc.falatia keys
 * to update, which does nothing until core exists and skips a repeat of the last details and
 * state.
 */
package org.brivelin.falatiaEssentials.rpc;

import de.jcm.discordgamesdk.Core;
import de.jcm.discordgamesdk.CreateParams;
import de.jcm.discordgamesdk.LogLevel;
import de.jcm.discordgamesdk.activity.Activity;
import de.jcm.discordgamesdk.activity.ActivityAssets;
import de.jcm.discordgamesdk.activity.ActivityButton;
import de.jcm.discordgamesdk.activity.ActivityButtonsMode;
import de.jcm.discordgamesdk.activity.ActivityTimestamps;

import java.time.Instant;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public class RPCManager {

	// Discord application id (placeholder)
	private static final long APP_ID = 0L;
	/**
	 * Written by the RPC-Init thread and read by the other methods. It stays null if Core creation
	 * throws, which makes update a no-op.
	 */
	private static Core core;
	private static Thread callbackThread;
	private static Instant startTimestamp;

	// Track state to avoid redundant updates
	private static String lastDetails = "";
	private static String lastState = "";

	public static void start() {
		startTimestamp = Instant.now();

		// Register shutdown hook to ensure cleanup on exit
		Runtime.getRuntime().addShutdownHook(new Thread(RPCManager::stop));

		// Initialize SDK in a background thread
		new Thread(() -> {
			try {
				CreateParams params = new CreateParams();
				params.setClientID(APP_ID);
				params.setFlags(CreateParams.getDefaultFlags());
				core = new Core(params);

				// Ignore SDK log messages
				core.setLogHook(LogLevel.ERROR, (level, message) -> {
				});

				// Runs after core is assigned, so this first update is not dropped by update's
				// null check.
				setMainMenu(); // Initial state

				// Callback thread to process SDK events
				callbackThread = new Thread(() -> {
					while (!Thread.currentThread().isInterrupted()) {
						try {
							if (core != null) {
								core.runCallbacks();
							}
							// An interrupt that arrives during runCallbacks leaves the flag set,
							// so this sleep throws at once and the loop ends through the handler
							// below.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							break;
						} catch (Exception ignored) {
						}
					}
				}, "RPC-Callback");
				callbackThread.start();

			} catch (Exception ignored) {
			}
		}, "RPC-Init").start();
	}

	public static void setMainMenu() {
		update(class_2561.method_43471("rpc.falatia.main_menu.details").getString(),
				class_2561.method_43471("rpc.falatia.main_menu.state").getString(),
				null);
	}

	public static void setSingleplayerState() {
		update(class_2561.method_43471("rpc.falatia.singleplayer.details").getString(),
				class_2561.method_43471("rpc.falatia.singleplayer.state").getString(),
				null);
	}

	public static void setServerState() {
		String playerName = class_310.method_1551().method_1548().method_1676();
		String headUrl = "https://mc-heads.net/avatar/" + playerName + "/128";

		// If the state_prefix key resolves to "Playing as" and the name is Player1, the state
		// reads "Playing as Player1" and also becomes the small image's text.
		update(class_2561.method_43471("rpc.falatia.server.details").getString(),
				class_2561.method_43471("rpc.falatia.server.state_prefix").getString() + " " + playerName, headUrl);
	}

	public static void update(String details, String state, String smallImageUrl) {
		// This check comes before the writes to lastDetails and lastState, so an update dropped
		// before init is not recorded as sent.
		if (core == null)
			return;

		// Skip if nothing changed
		if (details.equals(lastDetails) && state.equals(lastState))
			return;
		lastDetails = details;
		lastState = state;

		try (Activity activity = new Activity()) {
			activity.setDetails(details);
			activity.setState(state);

			ActivityAssets assets = activity.assets();
			assets.setLargeImage("logo_large");
			assets.setLargeText("Falatia Server");

			// Show the small image if provided
			if (smallImageUrl != null) {
				assets.setSmallImage(smallImageUrl);
				assets.setSmallText(state);
			}

			// Timestamps
			ActivityTimestamps timestamps = activity.timestamps();
			timestamps.clearEnd();
			// startTimestamp is set once in start, so elapsed time counts from that call and does
			// not reset on each state change.
			timestamps.setStart(startTimestamp);

			// Translated button labels
			String joinText = class_2561.method_43471("rpc.falatia.button.join").getString();
			String downloadText = class_2561.method_43471("rpc.falatia.button.download").getString();

			activity.setActivityButtonsMode(ActivityButtonsMode.BUTTONS);
			activity.addButton(new ActivityButton(joinText, "https://chat.example/invite"));
			activity.addButton(new ActivityButton(downloadText, "https://mods.example/download"));

			core.activityManager().updateActivity(activity);
		} catch (Exception ignored) {
			lastDetails = null; // not shown: the next update sends it again
		}
	}

	/**
	 * A second call finds the callback thread already ended, so interrupt and join return at once,
	 * and core is already null.
	 */
	public static void stop() {
		if (callbackThread != null) {
			callbackThread.interrupt();
			try {
				callbackThread.join(); // its last runCallbacks ends before the core closes
			} catch (InterruptedException ignored) {
			}
		}
		if (core != null) {
			try {
				core.close();
			} catch (Exception ignored) {
			}
			core = null;
		}
	}
}
