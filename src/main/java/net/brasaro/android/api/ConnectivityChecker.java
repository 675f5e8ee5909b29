package net.brasaro.android.api;

/**
 * Tells whether the account can be reached for syncing; the list screens show their sync
 * indicator and refresh from the account only then.
 */
public interface ConnectivityChecker {
    boolean isConnected();
}
