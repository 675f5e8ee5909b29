package com.solvito.android.kksqlite;

import android.database.Cursor;
import android.os.Build;

/**
 * Resolves cursor field types, probing the values on devices before SDK 11.
 */
final class CursorTypes {

	/**
	 * An interface for resolving Cursor types.
	 */
	static interface TypeResolver {
		/**
		 * Get the sql type for the given column index.
		 * @param cursor the cursor.
		 * @param colIndex the column index.
		 * @return the column type
		 */
		int getType(Cursor cursor, int colIndex);
	}
	
	/**
	 * A straight to native SDK type resolver.
	 */
	private static final class NativeTypeResolver
	implements TypeResolver
	{
		/**
		 * API 11 and later: the cursor reports the stored type directly.
		 */
		@Override
		public final int getType(Cursor cursor, int colIndex) {
			return cursor.getType(colIndex);
		}
	}

	/**
	 * A type resolver for pre-Honeycomb.
	 */
	private static final class ProbingTypeResolver
	implements TypeResolver {
		@Override
		public final int getType(Cursor cursor, int colIndex) {
			// Probe order matters: null, then blob, float, int. A later probe is never tried once
			// an earlier one succeeds, so a value readable as float is reported as
			// FIELD_TYPE_FLOAT.
			int result = Cursor.FIELD_TYPE_STRING;
			
			// this is inaccurate -- cannot differentiate between numerics and strings
			if (cursor.isNull(colIndex)) {
				result = Cursor.FIELD_TYPE_NULL;
			}
			else if (canReadBlob(cursor, colIndex)) {
				result = Cursor.FIELD_TYPE_BLOB;
			}
			else if (canReadFloat(cursor, colIndex)) {
				result = Cursor.FIELD_TYPE_FLOAT;
			}
			else if (canReadInt(cursor, colIndex)) {
				result = Cursor.FIELD_TYPE_INTEGER;
			}
			else {
				result = Cursor.FIELD_TYPE_STRING;
			}
			
			return result;
		}
		
		/**
		 * Any exception from the read means "not this type". The value read is discarded.
		 */
		private boolean canReadInt(Cursor cursor, int colIndex) {
			boolean result = true;
			
	        try {
	            cursor.getInt(colIndex);
	        } catch (java.lang.Exception e) {
	        	result = false;
	        }
	        
	        return result;
		}
		
		private boolean canReadFloat(Cursor cursor, int colIndex) {
			boolean result = true;
			
	        try {
	            cursor.getFloat(colIndex);
	        } catch (java.lang.Exception e) {
	        	result = false;
	        }
	        
	        return result;
		}
		
		private boolean canReadBlob(Cursor cursor, int colIndex) {
			boolean result = true;
			
	        try {
	            cursor.getBlob(colIndex);
	        } catch (java.lang.Exception e) {
	        	result = false;
	        }
	        
	        return result;
		}
	}
	
    private static TypeResolver resolver;

    /**
     * Get the type resolver.
     * @return the type resolver.
     */
    public static TypeResolver get() {
    	// Created lazily without synchronization. Concurrent first calls may each build a
    	// resolver, which is harmless because neither kind holds state.
    	if (resolver == null) {
    		if (Build.VERSION.SDK_INT < 11) {
    			resolver = new ProbingTypeResolver();
    		}
    		else {
    			resolver = new NativeTypeResolver();
    		}
    	}
    	
    	return resolver;
    }
}
