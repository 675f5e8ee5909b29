package com.solvito.android.storage;

import android.net.Uri;

import java.io.InputStream;

/**
 * A cache consulted before the disk cache: lookup gives the content kept for a URI or null, and
 * remember keeps content read from elsewhere, handing back a stream to read it from, or throws
 * CacheAccessError when that content can't be read.
 */
public interface CacheHitStrategy {
    InputStream lookup(Uri uri);

    InputStream remember(Uri uri, InputStream content) throws CacheAccessError;
}
