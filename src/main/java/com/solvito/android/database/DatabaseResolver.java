package com.solvito.android.database;

import android.content.Context;

/**
 * The two places the bundled database can be installed to: the app's data directory first, the
 * external files directory when the first one cannot hold it.
 */
public final class DatabaseResolver {
    public final PathResolver primary(Context context) {
        return new DataDirectoryLocation(context);
    }

    public final PathResolver fallback(Context context) {
        return new ExternalFilesLocation(context);
    }
}
