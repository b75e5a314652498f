// Stand-in for the Discord Game SDK's ActivityButton (de.jcm.discordgamesdk.activity.ActivityButton): a labelled link.
package de.jcm.discordgamesdk.activity;

public class ActivityButton {
    private final String label;
    private final String url;

    public ActivityButton(String label, String url) {
        this.label = label;
        this.url = url;
    }

    @Override
    public String toString() {
        return label + " -> " + url;
    }
}
