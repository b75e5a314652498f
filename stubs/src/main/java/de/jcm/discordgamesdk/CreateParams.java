// Stand-in for the Discord Game SDK's CreateParams (de.jcm.discordgamesdk.CreateParams): the application id and flags of a Core.
package de.jcm.discordgamesdk;

public class CreateParams implements AutoCloseable {
    private long clientID;
    private long flags = getDefaultFlags();

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    /** Flags.DEFAULT: the SDK requires Discord to be running. */
    public static long getDefaultFlags() {
        return 0L;
    }

    @Override
    public void close() {
    }
}
