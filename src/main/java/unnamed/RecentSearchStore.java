/*
 * Loads recent searches that were written as a serialised list of RecentSearchGroup objects in the
 * app's cache directory. Each search has its dates moved onto fresh calendars by
 * SearchDateAdjuster and is wrapped in a SocialSearchResult. Any read or cast failure is caught in
 * loadSearches, and clear deletes the file.
 */
package unnamed;

import android.content.Context;

import com.solvito.util.LogTags;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.brasaro.android.RecentSearchGroup;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.socialbrasaro.SocialSearchResult;

public class RecentSearchStore {
    private static final String LOG_TAG = LogTags.forClass("flightapp", RecentSearchStore.class);
    private final File file;
    private final SearchDateAdjuster searchConverter;

    public RecentSearchStore(Context context) {
        // The file sits in the cache directory, which Android may clear, so exists can turn false
        // between runs.
        file = new File(context.getCacheDir(), "SkyscannerRecentSearches");
        // The adjuster builds its results through FlexibleDateFactory.
        searchConverter = new SearchDateAdjuster(new FlexibleDateFactory());
    }

    public final boolean exists() {
        return file.exists();
    }

    public final List<SocialSearchResult> loadSearches() {
        List<SocialSearchResult> socialResultList = new ArrayList<SocialSearchResult>();

        try {
            for (Search search : readSearches()) {
                // Each wrapper gets the load time as its date and empty strings for the two text
                // fields.
                socialResultList.add(new SocialSearchResult(new Date(), "", "", search));
            }
        } catch (Exception e) {
            // on failure the searches read so far are returned
            String tag = LOG_TAG;
        }
        return socialResultList;
    }

    public final void clear() {
        if (file.exists()) {
            // The result of delete is ignored.
            file.delete();
        }
    }

    private List<Search> readSearches() throws ClassNotFoundException, IOException {
        List<Search> searches = new ArrayList<Search>();
        // The file must hold a List; another type throws ClassCastException, and a wrong element
        // type fails in the loop below, both caught by loadSearches.
        List<RecentSearchGroup> recentSearchGroups = (List<RecentSearchGroup>) ObjectFiles.readObject(file);

        for (RecentSearchGroup recentSearchGroup : recentSearchGroups) {
            // New calendars are created for every group because adjustSearchDates mutates both.
            // The stored year, month and day go into the new base calendar, which is then passed
            // to CalendarFactory.normalize.
            Search search = searchConverter.adjustSearchDates(recentSearchGroup.getSearch(),
                    Calendar.getInstance(),
                    CalendarFactory.newCalendar());
            searches.add(search);
        }

        return searches;
    }
}
