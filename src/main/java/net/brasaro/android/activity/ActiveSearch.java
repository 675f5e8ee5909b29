package net.brasaro.android.activity;

import android.content.Context;
import android.util.Log;

import com.solvito.util.LogTags;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.api.model.Search;

import unnamed.CalendarFactory;
import unnamed.FlexibleDateFactory;
import unnamed.SerializationUtil;
import unnamed.SearchDateAdjuster;

/**
 * Class we use to store and access a local copy of the user's active search.
 * It exists on the disk, so that we can revalidate its dates and locale between
 * runs.
 *
 */
@Deprecated
public class ActiveSearch {
	
	/**
	 * Cached after the first successful read, so the file is read only while this is null; a
	 * missing or unreadable file leaves it null and later calls try again.
	 */
	private static ActiveStorage storage;
	
	private static final String tag = LogTags.forClass("Farefinder", ActiveSearch.class);
	
	private ActiveSearch() { }

	public static Search loadActiveSearch(Context context) {
		if (storage == null) {
			try {
				FileInputStream fis = context.openFileInput("FarefinderActiveSearch");
				// Any read failure, including a stored object of another class, leaves storage
				// null, so the method returns null.
				storage = (ActiveStorage)SerializationUtil.readObject(fis);
			} 
			catch (FileNotFoundException fnfe) { 
				// this is ok here, we'll handle this best by returning null, essentially
			} 
			catch (Exception e) {
				String logTag = tag;
				Log.e(logTag, "Unable to read the stored active search", e);
			}
		}
		
		Search returnValue = null;

		if (storage != null) {
			returnValue = storage.active;
			
            SearchDateAdjuster dateAdjuster = new SearchDateAdjuster(new FlexibleDateFactory());
			// Dates are adjusted against the current time on every load.
			returnValue = dateAdjuster.adjustSearchDates(
					returnValue, 
					Calendar.getInstance(), 
					CalendarFactory.newCalendar());
			
			// Reset the search if the locale has changed since it was stored
			if (!(storage.locale.equals(LocalizedStrings.getCurrentLocale()))) {
				returnValue.resolvePlaces();
			}
		}
		
		return returnValue;
	}
	
	public static void clearActiveSearch(Context context) {
		// The cache is dropped first, so the next load goes to the deleted file and returns null.
		storage = null;
		context.deleteFile("FarefinderActiveSearch");
	}

	private static class ActiveStorage implements Serializable {
		
		/**
		 * Fixed so files written earlier still deserialize; changing it makes them fail to read,
		 * and the load returns null.
		 */
		private static final long serialVersionUID = -4247926749815376486L;
		private Search active = new Search();
		private Locale locale = LocalizedStrings.getCurrentLocale();
	}
}
