package com.solvito.android.database;

import android.content.Context;

import java.io.IOException;

import unnamed.ConfigProperties;

/**
 * Loads a database configuration file from this android app's assets.
 */
public final class AssetDatabaseOpener {
	/**
	 * AssetManager.open throws IOException when the named asset does not exist.
	 */
	public static ConfigProperties openAssetDatabase(Context context, String fileName) throws IOException {
		ConfigProperties properties = new ConfigProperties();
		properties.load(context.getAssets().open(fileName));

		return properties;
	}
}
