// Stand-in for the Discord Game SDK's ActivityAssets (de.jcm.discordgamesdk.activity.ActivityAssets): the images of an activity.
package de.jcm.discordgamesdk.activity;

public class ActivityAssets {
    private String largeImage = "";
    private String largeText = "";
    private String smallImage = "";
    private String smallText = "";

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }

    public void setLargeText(String largeText) {
        this.largeText = largeText;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public void setSmallText(String smallText) {
        this.smallText = smallText;
    }

    @Override
    public String toString() {
        return "large " + largeImage + " \"" + largeText + "\"" + (smallImage.isEmpty() ? "" : ", small " + smallImage + " \"" + smallText + "\"");
    }
}
