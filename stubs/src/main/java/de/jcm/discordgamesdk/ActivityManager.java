// Stand-in for the Discord Game SDK's ActivityManager (de.jcm.discordgamesdk.ActivityManager).
package de.jcm.discordgamesdk;

import de.jcm.discordgamesdk.activity.Activity;

public class ActivityManager {
    private final Core core;

    ActivityManager(Core core) {
        this.core = core;
    }

    /** Shows the activity on the player's profile. */
    public void updateActivity(Activity activity) {
        core.checkOpen();
        Core.currentActivity = activity;
    }
}
