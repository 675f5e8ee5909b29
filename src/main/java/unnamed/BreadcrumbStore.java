/*
 * Singleton breadcrumb trail that survives restarts by serialising its whole list to the private
 * file persistedBreadcrumbPath. The constructor replays the saved list through addBreadcrumb. Each
 * addBreadcrumb counts unsaved entries and rewrites the file once two have built up.
 * recordBreadcrumb only records after getInstance(Context) has created the store.
 */
package unnamed;

import android.content.Context;

import com.solvito.util.LogTags;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class BreadcrumbStore extends BreadcrumbTrail {
	private static final String TAG = LogTags.forClass("farefinder", BreadcrumbStore.class);
	private static BreadcrumbStore instance = null;
	private final Context appContext;

	/**
	 * Entries added since the last successful persist. It is reset only when a write succeeds, so
	 * after a failed write the next add tries again at once.
	 */
	int pendingWrites = 0;

	private BreadcrumbStore(Context context) {
		this.appContext = context;
		// Set before the saved entries are replayed through addBreadcrumb.
		setMaxSize(20);

		FileInputStream persistedStream = openPersistedStream();
		if (persistedStream != null) {
			try {
				@SuppressWarnings("unchecked")
				List<String> readObjects = (List<String>) SerializationUtil.readObject(persistedStream);
				// Replay goes through the overriding addBreadcrumb after the saved list has been
				// read in full, so loading n entries rewrites the file floor(n/2) times; 5 entries
				// cause 2 writes.
				for (String breadcrumb : readObjects) {
					addBreadcrumb(breadcrumb);
				}
			} catch (IOException e) {
				// an unreadable persisted file is ignored
			} catch (ClassNotFoundException e) {
				// an unreadable persisted file is ignored
			}
		}
	}

	/**
	 * Only the first call's Context is kept; later calls return the existing store and ignore
	 * their argument.
	 */
	public synchronized static BreadcrumbStore getInstance(Context context) {
		if (instance == null) {
			instance = new BreadcrumbStore(context);
		}
		return instance;
	}

	/**
	 * Returns null until getInstance(Context) has run once.
	 */
	public synchronized static BreadcrumbStore getInstanceOrNull() {
		return instance;
	}

	@Override
	public final void addBreadcrumb(String breadcrumb) {
		super.addBreadcrumb(breadcrumb);
		
		pendingWrites++;

		// Example: the first add sets 1 and writes nothing; the second sets 2, writes every entry
		// and resets the count to 0.
		if (pendingWrites >= 2) {
			persist();
		}
	}

	@Override
	public final boolean persist() {
		boolean success = false;
		try {
			// The full current list is written each time, not only the new entries.
			List<String> breadcrumbs = getBreadcrumbs();

			SerializationUtil.writeObject(breadcrumbs, openPersistedOutputStream());
			pendingWrites = 0;
			success = true;
		} catch (IOException e) {
			// persisting is retried on the next breadcrumbs
		}
		return success;
	}

	private FileInputStream openPersistedStream() {
		FileInputStream fInputStream = null;
		try {
			fInputStream = appContext.openFileInput("persistedBreadcrumbPath");
		} catch (FileNotFoundException e) {
			// nothing persisted yet
		}
		return fInputStream;
	}

	private FileOutputStream openPersistedOutputStream() {
		FileOutputStream fInputStream = null;
		try {
			// MODE_PRIVATE replaces the earlier file content, so each write leaves only the latest
			// list.
			fInputStream = appContext.openFileOutput("persistedBreadcrumbPath", Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			// returns null when the file cannot be opened
		}
		return fInputStream;
	}

	public static void recordBreadcrumb(String breadcrumb) {
		// While no instance exists, the breadcrumb is dropped without notice.
		if (instance != null) {
			instance.addBreadcrumb(breadcrumb);
		}
	}

}
