/*
 * Hosts the refine-results screen as an activity styled as a dialog. It builds its menu items,
 * exit transition, event listener, dialog view and toolbar styling as lifecycle components, then
 * places the tabbed filter fragment in its container. State is read through a SettingsReader over
 * the saved bundle and the launching intent, and the same reader is handed to the fragment.
 * Buttons in the clear-filters and inapplicable-filter dialogs, and the back key, become event-bus
 * posts, so the reactions to them belong to the event receivers.
 */
package net.brasaro.android.activity.filter;

import android.content.DialogInterface;
import android.os.Bundle;

import net.brasaro.android.R;
import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.events.dayview.refine.ClearFiltersEvent;
import net.brasaro.android.api.events.dayview.refine.CloseEvent;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.ui.dialog.DelegatedDialogProvider;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.RefineClearFiltersDialogs;
import net.brasaro.android.ui.dialog.RefineInapplicableDialogs;

import unnamed.ActivityEventListener;
import unnamed.BundleStore;
import unnamed.IntentStore;
import unnamed.ModalCloseMenuItem;
import unnamed.ModalExitTransition;
import unnamed.ResumeTracker;
import unnamed.SaveMenuItem;
import unnamed.TabbedFilterDialogView;

public class TabbedFilterActivityDialog extends BrasaroFragmentActivity {

    private SettingsReader stateHolder;

    @Override
    protected final String getTitleText() {
        return getString(R.string.refineresults_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All lifecycle components and the state holder are set up before super.onCreate runs.
        getLifecycleDispatcher().add(new ModalCloseMenuItem(this, TabbedFilterActivity.onRangeViewClick));
        getLifecycleDispatcher().add(new SaveMenuItem(this, TabbedFilterActivity.onDayViewClick));
        getLifecycleDispatcher().add(new ModalExitTransition(this));
        getLifecycleDispatcher().add(new ActivityEventListener(this));

        TabbedFilterDialogView dialogView = new TabbedFilterDialogView(this, R.layout.activity_tabbed_filter_dialog);
        getLifecycleDispatcher().add(dialogView);
        getLifecycleDispatcher().add(new ToolbarStyler(dialogView));

        // Reads the saved bundle and the launching intent; onResume reads the search metadata from
        // it, and setupViews passes it to the filter fragment.
        stateHolder = new SettingsReader(new BundleStore(savedInstanceState), new IntentStore(getIntent()));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ResumeTracker.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tracking runs only between onResume and onPause, and only when search metadata is
        // present.
        SearchEngine.SearchExecutionMetaData metaData = (SearchEngine.SearchExecutionMetaData) stateHolder
                .getObject("EXTRA_SEARCH_EXECUTION_METADATA");

        if (metaData != null) {
            ResumeTracker.getInstance().start(this, metaData.getSearchId());
        }
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        // Each dialog gets its own delegate from createDialogDelegate, so both dialogs have the
        // same button behavior.
        showDialog2(new DelegatedDialogProvider(RefineClearFiltersDialogs.TAG, createDialogDelegate()));
        showDialog2(new DelegatedDialogProvider(RefineInapplicableDialogs.TAG, createDialogDelegate()));


        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container_filters, FilterTabbedFragment.newInstance(this, stateHolder))
                .commit();

        // setFinishOnTouchOutside exists from API 11 onward; turning it off stops a touch outside
        // the dialog window from finishing the activity.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
    }

    @Override
    public void onBackPressed() {
        // super is deliberately not called, so the activity does not finish here. A
        // CloseEvent receiver must handle closing.
        EventBus.getInstance().post(new CloseEvent(), CloseEvent.class);
    }

    private DialogDelegate<DialogOptions> createDialogDelegate() {

        // Each get() builds a fresh DialogOptions with the listeners below.
        return new DialogDelegate<DialogOptions>() {
            @Override
            public DialogOptions get() {

                DialogOptions.Builder optionsBuilder = new DialogOptions.Builder();

                return optionsBuilder
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // ClearFiltersEvent is posted before AfterPositiveButtonEvent,
                                // so receivers of the second see the first already handled. Keep
                                // this order.
                                EventBus.getInstance().post(new ClearFiltersEvent(), ClearFiltersEvent.class);
                                EventBus.getInstance().post(new DayViewEvents.AfterPositiveButtonEvent(), DayViewEvents.AfterPositiveButtonEvent.class);
                            }
                        })
                        .setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Dismissal is requested before NegativeButtonEvent is posted.
                                dialogInterface.dismiss();
                                EventBus.getInstance().post(new DayViewEvents.NegativeButtonEvent(), DayViewEvents.NegativeButtonEvent.class);
                            }
                        }).build();
            }

        };

    }

}
