package com.solvito.android.database;

import android.content.Context;

import java.io.IOException;

import unnamed.ConfigProperties;

/**
 * Reads a property list shipped in the app's assets, such as the database configuration.
 */
public final class PlistConfiguration {
    private PlistConfiguration() {
    }

    /** Throws IOException when the asset is missing or is not a readable property list. */
    public static ConfigProperties load(Context context, String assetName) throws IOException {
        return AssetDatabaseOpener.openAssetDatabase(context, assetName);
    }
}
