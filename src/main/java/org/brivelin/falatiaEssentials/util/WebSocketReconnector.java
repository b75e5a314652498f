package org.brivelin.falatiaEssentials.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WebSocketReconnector {

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private static ScheduledFuture<?> task;
    
    private static final long INTERVAL_SECONDS = 10; 

    private static volatile long lastMessageReceivedAt = System.currentTimeMillis();
    /**
     * Records that a message has just been received.
     */
    public static void resetHeartbeat() {
        lastMessageReceivedAt = System.currentTimeMillis();
    }

    public static void start() {
        // If the task is already running and hasn't completed, don't start a new one
        if (task != null && !task.isDone()) return;

        task = executor.scheduleAtFixedRate(() -> {
            long now = System.currentTimeMillis();
            
            // 1. If there is no connection object at all and no connection attempt is in progress
            if (FriendNetworkManager.webSocket == null && !FriendNetworkManager.isConnecting()) {
                FriendNetworkManager.reconnect();
                return;
            }

            // 2. If the connection exists, but nothing has been received for over 60 sec
            if (FriendNetworkManager.webSocket != null) {
                long silentSeconds = (now - lastMessageReceivedAt) / 1000;
                if (silentSeconds > 60) {
                    // Abort the silent socket and drop it, then reconnect
                    FriendNetworkManager.webSocket.abort();
                    FriendNetworkManager.webSocket = null;
                    FriendNetworkManager.reconnect();
                }
            }
        }, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public static void stop() {
        if (task != null && !task.isDone()) {
            task.cancel(false);
        }
        task = null;
    }
}
