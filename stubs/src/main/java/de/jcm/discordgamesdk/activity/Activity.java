// Stand-in for the Discord Game SDK's Activity (de.jcm.discordgamesdk.activity.Activity): a Rich Presence entry.
package de.jcm.discordgamesdk.activity;

import java.util.ArrayList;
import java.util.List;

public class Activity implements AutoCloseable {
    private String details = "";
    private String state = "";
    private final ActivityAssets assets = new ActivityAssets();
    private final ActivityTimestamps timestamps = new ActivityTimestamps();
    private ActivityButtonsMode activityButtonsMode = ActivityButtonsMode.SECRETS;
    private final List<ActivityButton> buttons = new ArrayList<>();

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public ActivityAssets assets() {
        return assets;
    }

    public ActivityTimestamps timestamps() {
        return timestamps;
    }

    public void setActivityButtonsMode(ActivityButtonsMode mode) {
        this.activityButtonsMode = mode;
    }

    /** Adds a link button (Discord shows at most two, in BUTTONS mode). */
    public void addButton(ActivityButton button) {
        if (buttons.size() >= 2) {
            throw new IllegalStateException("An activity has at most 2 buttons");
        }
        buttons.add(button);
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return details + " | " + state + " | " + assets + " | " + timestamps
                + (activityButtonsMode == ActivityButtonsMode.BUTTONS ? " | buttons " + buttons : "");
    }
}
