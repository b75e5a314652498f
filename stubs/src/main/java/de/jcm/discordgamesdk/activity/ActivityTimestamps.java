// Stand-in for the Discord Game SDK's ActivityTimestamps (de.jcm.discordgamesdk.activity.ActivityTimestamps).
package de.jcm.discordgamesdk.activity;

import java.time.Instant;

public class ActivityTimestamps {
    private Instant start;
    private Instant end;

    public void setStart(Instant start) {
        this.start = start;
    }

    public void clearEnd() {
        this.end = null;
    }

    @Override
    public String toString() {
        return "start " + start + (end == null ? "" : ", end " + end);
    }
}
