package com.solvito.android.database;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * The database file shipped in the app's assets, either plain or as a gzipped copy named
 * "<file>.gz".
 */
public class DatabaseBundle {
    private final AssetManager assets;
    private final String fileName;
    private final long requiredSpace;

    public DatabaseBundle(AssetManager assets, String fileName, long requiredSpace) {
        this.assets = assets;
        this.fileName = fileName;
        this.requiredSpace = requiredSpace;
    }

    public String getFileName() {
        return fileName;
    }

    public long getRequiredSpace() {
        return requiredSpace;
    }

    /** The plain copy, or null when only the gzipped one is bundled. */
    public InputStream openStream() {
        try {
            return assets.open(fileName);
        } catch (IOException e) {
            return null;
        }
    }

    public InputStream openGzipStream() throws IOException {
        return assets.open(fileName + ".gz");
    }
}
