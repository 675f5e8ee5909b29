/*
 * Resolves database files to a path built by hand under the external storage root, and compares
 * StorageSpace.availableExternalBytes() with a given value.
 */
package com.solvito.android.database;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import unnamed.StorageSpace;

final class PublicExternalLocation implements PathResolver {
	private final Context context;
	
	PublicExternalLocation(final Context context) {
		this.context = context;
	}
	
	@Override
	public final String getPath(final String databaseFileName) {
		// E.g. file a.db gives <external root>/Android/data/<package>/files/a.db.
		return new File(Environment.getExternalStorageDirectory(),
				"/Android/data/" + context.getPackageName() + "/files/" + databaseFileName).getAbsolutePath();
	}
	
	@Override
	public final boolean isExpired(final long ticks) {
		return StorageSpace.availableExternalBytes() > ticks;
	}
}
