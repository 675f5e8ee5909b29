/*
 * Builds a CacheHitStrategy over a MemoryCache keyed by URI. remember drains the given stream into
 * a byte array, stores it in the cache wrapped in KeptContent, and returns a new stream over the
 * same bytes. lookup finds that wrapper and opens another new stream over its array. The cached
 * object is therefore not handed out, so its own read position is never moved by callers.
 */
package com.solvito.android.storage;

import android.net.Uri;

import com.solvito.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.MemoryCache;

/**
 * Makes a CacheHitStrategy that keeps content in memory, so images shown again need no disk read.
 */
public final class CacheHitStrategyFactory {
    private CacheHitStrategyFactory() {
    }

    public static CacheHitStrategy create(final MemoryCache<Uri, InputStream> cache) {
        return new CacheHitStrategy() {
            @Override
            public InputStream lookup(Uri uri) {
                InputStream kept = cache.get(uri);
                if (kept == null) {
                    return null;
                }
                // Each hit reads the kept bytes from the start.
                byte[] bytes = ((KeptContent) kept).bytes;
                return new ByteArrayInputStream(bytes);
            }

            @Override
            public InputStream remember(Uri uri, InputStream content) throws CacheAccessError {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    // The stream is read to its end before anything is stored. An IOException
                    // mid-read leaves the cache untouched, because put runs only after the full
                    // copy.
                    while ((read = content.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    KeptContent kept = new KeptContent(out.toByteArray());
                    cache.put(uri, kept);
                    return new ByteArrayInputStream(kept.bytes);
                } catch (IOException e) {
                    throw new CacheAccessError("Could not read content for " + uri, e);
                } finally {
                    // The caller's stream is closed whether the copy succeeded or failed. The
                    // returned stream reads from memory instead.
                    StreamUtils.closeQuietly(content);
                }
            }
        };
    }

    /**
     * Being an InputStream lets it sit in the cache's value slot. The bytes field lets lookup
     * start each new stream at offset zero.
     */
    private static final class KeptContent extends ByteArrayInputStream {
        final byte[] bytes;

        KeptContent(byte[] bytes) {
            super(bytes);
            this.bytes = bytes;
        }
    }
}
