package org.brivelin.falatiaEssentials.util;

public class PlayerFadingState {
    public static boolean isFading = false;
    
    public static float currentAlpha = 1.0f;
}
