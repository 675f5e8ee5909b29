/*
 * Resolves database files into the app's folder under the device data directory, and compares
 * StorageSpace.availableInternalBytes() with a given value.
 */
package com.solvito.android.database;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import unnamed.StorageSpace;

final class DataDirectoryLocation implements PathResolver {
	private final Context context;
	
	DataDirectoryLocation(final Context context) {
		this.context = context;
	}
	
	@Override
	public final String getPath(final String databaseFileName) {
		// With data directory /data and file a.db this yields /data/data/<package>/a.db.
		return new File(Environment.getDataDirectory(),
				"/data/" + context.getPackageName() + "/" + databaseFileName).getAbsolutePath();
	}
	
	@Override
	public final boolean isExpired(final long ticks) {
		return StorageSpace.availableInternalBytes() > ticks;
	}
}
