/*
 * Starts the calendar browse screen from a held search, or shows the cabin class change dialog
 * when the search is not economy. A second path hands two copies of the search to the tracker for
 * an external launch: one with an anytime flexible date and one unchanged. The activity, search
 * and tracker are fixed at construction.
 */
package net.brasaro.android.utility;

import android.app.Activity;
import android.content.Intent;

import com.solvito.util.FlexibleDate;

import net.brasaro.android.activity.CalendarBrowseActivity;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.ui.dialog.CabinClassChangeDialog;
import net.brasaro.android.ui.dialog.DialogController;

import unnamed.BundleStore;
import unnamed.DeepLinkRequest;
import unnamed.RecentSearchStore2;

public final class CalendarLauncher {

    private Activity activity;
    private RecentSearchStore2 tracker;
    private Search search;
    private final SearchSerializer serializer;
    private final DeepLinkRequest intentFactory;

    public CalendarLauncher(Activity activity, Search search, DeepLinkRequest intentFactory, RecentSearchStore2 tracker) {
        // Supplies a fresh SearchSerializer; the private constructor takes it as a parameter.
        this(activity, search, intentFactory, tracker, new SearchSerializer());
    }

    private CalendarLauncher(Activity activity, Search search, DeepLinkRequest intentFactory, RecentSearchStore2 tracker, SearchSerializer serializer) {
        super();
        this.activity = activity;
        this.search = search;
        this.intentFactory = intentFactory;
        this.tracker = tracker;
        this.serializer = serializer;
    }

    public final void launchCalendarOrShowDialog(DialogController dialogs) {
        // Only Economy opens the calendar; any other cabin class shows the dialog instead and
        // starts nothing.
        if (search.getCabinClass() == Search.CabinClass.Economy) {
            Intent i = intentFactory.createIntent(activity, CalendarBrowseActivity.class);

            i.putExtra("EXTRA_SEARCH_PARAMETERS", serializer.copy(search));

            activity.startActivity(i);

            // Tracking runs after startActivity with the same intent, so it sees the search extra.
            tracker.track(i);

        } else {
            dialogs.show(CabinClassChangeDialog.tag);
        }
    }

    /** The results screen's timeline item calls the launch by this name. */
    public final void attach(DialogController dialogs) {
        launchCalendarOrShowDialog(dialogs);
    }

    public final void launchFromExternalSource(Activity activity, BundleStore bundle) {
        // The activity parameter is used for the launch below, not the field of the same name.
        Search search = this.search;
        search = serializer.copy(search);

        // The anytime window is set on the value returned by copy, not on this.search, so the
        // second extra below is built from the unmodified held search.
        search.setFlexibleDate(new FlexibleDate(FlexibleDate.FlexibleWindow.WindowAnytime));
        bundle.put("EXTRA_SEARCH_FROM_EXTERNAL_SOURCE", search);
        bundle.put("EXTRA_TIMELINE_SEARCH_NON_FLEXIBLE_DATES", serializer.copy(this.search));

        tracker.launch(activity, bundle.build());
    }
}
