// Stand-in for the Discord Game SDK's Core (de.jcm.discordgamesdk.Core): no native library and no Discord; it keeps the
// activity last set through its ActivityManager (Core.currentActivity) so a run can show the Rich Presence.
package de.jcm.discordgamesdk;

import java.util.function.BiConsumer;

import de.jcm.discordgamesdk.activity.Activity;

public class Core implements AutoCloseable {
    /** The activity shown on the player's Discord profile: the last one given, null when none or after close. */
    public static volatile Activity currentActivity;

    private final ActivityManager activityManager = new ActivityManager(this);
    private volatile boolean open = true;

    public Core(CreateParams params) {
    }

    /** Sets the hook that receives the SDK's log lines from minLevel up; the stand-in SDK logs nothing. */
    public void setLogHook(LogLevel minLevel, BiConsumer<LogLevel, String> logHook) {
        checkOpen();
    }

    public ActivityManager activityManager() {
        checkOpen();
        return activityManager;
    }

    /** Runs the SDK's pending callbacks; the stand-in completes every call at once, so there are none. */
    public void runCallbacks() {
        checkOpen();
    }

    void checkOpen() {
        if (!open) {
            throw new IllegalStateException("Core is closed");
        }
    }

    @Override
    public void close() {
        if (open) {
            open = false;
            currentActivity = null;
        }
    }
}
