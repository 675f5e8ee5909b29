/*
 * Resolves database files into the app-specific external files directory, and compares
 * StorageSpace.availableExternalBytes() with a given value.
 */
package com.solvito.android.database;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;

import unnamed.StorageSpace;

final class ExternalFilesLocation implements PathResolver {
	private final Context context;
	
	ExternalFilesLocation(final Context context) {
		this.context = context;
	}
	
	@SuppressLint("NewApi")
	@Override
	public final String getPath(final String databaseFileName) {
		// If getExternalFilesDir returns null, the file name alone is resolved against the working
		// directory.
		return new File(context.getExternalFilesDir(null), databaseFileName).getAbsolutePath();
	}
	
	@Override
	public final boolean isExpired(final long ticks) {
		return StorageSpace.availableExternalBytes() > ticks;
	}
}
