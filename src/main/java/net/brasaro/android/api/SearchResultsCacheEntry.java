package net.brasaro.android.api;

/**
 * A cached answer: its body, when it stops being served and the cache format it was stored in.
 */
public final class SearchResultsCacheEntry {
    public final byte[] data;
    public final long expiresAt;
    public final int version;

    SearchResultsCacheEntry(byte[] data, long expiresAt, int version) {
        this.data = data;
        this.expiresAt = expiresAt;
        this.version = version;
    }
}
