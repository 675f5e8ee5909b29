package net.brasaro.android.ads;

/**
 * Thrown when an ad cannot build its view; the rotator then moves on to the next ad.
 */
public class FailedToCreateAdView extends Exception {
    public FailedToCreateAdView(Throwable cause) {
        super(cause);
    }

    public FailedToCreateAdView(String message) {
        super(message);
    }
}
