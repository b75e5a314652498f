// Stand-in for the Discord Game SDK's ActivityButtonsMode (de.jcm.discordgamesdk.activity.ActivityButtonsMode).
package de.jcm.discordgamesdk.activity;

public enum ActivityButtonsMode {
    SECRETS,
    BUTTONS
}
