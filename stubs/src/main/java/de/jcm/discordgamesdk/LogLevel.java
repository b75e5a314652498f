// Stand-in for the Discord Game SDK's LogLevel (de.jcm.discordgamesdk.LogLevel).
package de.jcm.discordgamesdk;

public enum LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE
}
