package org.brivelin.falatiaEssentials.client;

// screen position of the retry button

public class RetryButtonState {
    /**
     * Both stay 0 until set, and only one position is kept at a time.
     */
    public static int retryBtnX = 0, retryBtnY = 0;
}
