/*
 * Hosts the tabbed refine-results screen, which shows the filter fragment inside a modal activity.
 * Its buttons and dialogs report to the rest of the app only by posting events on the EventBus.
 * The save and close menu items post DoneEvent and CancelEvent, Back posts CloseEvent, and the two
 * registered dialogs post clear/completed or dismissed events. State comes from a SettingsReader
 * built from the saved bundle and the intent. Search-resume tracking starts in onResume when
 * search metadata is present and stops in onPause.
 */
package net.brasaro.android.activity.filter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.events.dayview.refine.CancelEvent;
import net.brasaro.android.api.events.dayview.refine.ClearFiltersEvent;
import net.brasaro.android.api.events.dayview.refine.CloseEvent;
import net.brasaro.android.api.events.dayview.refine.DoneEvent;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.ui.dialog.DelegatedDialogProvider;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.RefineClearFiltersDialogs;
import net.brasaro.android.ui.dialog.RefineInapplicableDialogs;

import unnamed.ActivityEventListener;
import unnamed.ActivityViewHolder;
import unnamed.BundleStore;
import unnamed.IntentStore;
import unnamed.ModalCloseMenuItem;
import unnamed.ModalExitTransition;
import unnamed.ResumeTracker;
import unnamed.SaveMenuItem;

public class TabbedFilterActivity extends BrasaroFragmentActivity {
    /**
     * Reads values from the saved-instance bundle and from the launching intent; it is built in
     * onCreate and passed to the filter fragment.
     */
    private SettingsReader filterState;

    /**
     * OK
     */
    static final View.OnClickListener onDayViewClick = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Attached to the save menu item in onCreate.
            EventBus.getInstance().post(new DoneEvent(), DoneEvent.class);
        }
    };
    /**
     * Cancel
     */
    static final View.OnClickListener onRangeViewClick = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Attached to the modal close menu item in onCreate.
            EventBus.getInstance().post(new CancelEvent(), CancelEvent.class);
        }
    };
    @Override
    protected final String getTitleText() {
        return this.getString(R.string.refineresults_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle helpers and filterState are set up before super.onCreate, so anything the
        // base class does during creation already sees them.
        getLifecycleDispatcher().add(new ModalExitTransition(this));
        getLifecycleDispatcher().add(new ActivityEventListener(this));
        getLifecycleDispatcher().add(new ModalCloseMenuItem(this, onRangeViewClick));
        getLifecycleDispatcher().add(new SaveMenuItem(this, onDayViewClick));
        getLifecycleDispatcher().add(new ActivityViewHolder(this, R.layout.activity_tabbed_filter));
        filterState = new SettingsReader(new BundleStore(savedInstanceState), new IntentStore(getIntent()));
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with ResumeTracker.start below.
        ResumeTracker.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The metadata is looked up under the EXTRA_SEARCH_EXECUTION_METADATA key; when it is
        // absent, no tracking starts, although onPause still calls stop.
        final SearchEngine.SearchExecutionMetaData resumeMetaData = (SearchEngine.SearchExecutionMetaData)filterState.getObject("EXTRA_SEARCH_EXECUTION_METADATA");
        if (resumeMetaData != null) {
            ResumeTracker.getInstance().start(this, resumeMetaData.getSearchId());
        }
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        // Two dialog providers are registered, one for clearing filters and one for inapplicable
        // filters; each gets its own delegate, built with identical button listeners.
        this.showDialog2(new DelegatedDialogProvider(RefineClearFiltersDialogs.TAG, this.createDialogDelegate()));
        this.showDialog2(new DelegatedDialogProvider(RefineInapplicableDialogs.TAG, this.createDialogDelegate()));
        // The filter fragment is created from this activity and the shared filterState, then
        // placed into the fragment container.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_filters, FilterTabbedFragment.newInstance(this, filterState)).commit();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; whatever handles
        // CloseEvent decides.
        EventBus.getInstance().post(new CloseEvent(), CloseEvent.class);
    }

    private DialogDelegate<DialogOptions> createDialogDelegate() {
        return new DialogDelegate<DialogOptions>() {
            @Override
            public DialogOptions get() {
                // Each get() builds fresh options. The positive button posts events without
                // dismissing, whereas the negative button dismisses the dialog before posting
                // DialogDismissedEvent.
                return new DialogOptions.Builder()
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Clear is always posted before Completed.
                                EventBus.getInstance().post(new ClearFiltersEvent(), ClearFiltersEvent.class);
                                EventBus.getInstance().post(new DayViewEvents.DialogCompletedEvent(), DayViewEvents.DialogCompletedEvent.class);
                            }
                        })
                        .setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                EventBus.getInstance().post(new DayViewEvents.DialogDismissedEvent(), DayViewEvents.DialogDismissedEvent.class);
                            }
                        })
                        .build();
            }
        };
    }
}
