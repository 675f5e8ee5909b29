package net.brasaro.android.activity.lists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.activity.ItineraryResultsActivity;
import net.brasaro.android.activity.RealSearchActivity;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.service.SearchService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the list screens' tests share: the bound search service, idling, the confirm dialog. */
final class ListScreens {
    private ListScreens() {
    }

    /** The search service the form binds to, as the system would start it. */
    static SearchService bindSearchService() {
        Application app = RuntimeEnvironment.getApplication();
        SearchService service = Robolectric.buildService(SearchService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SearchService.class),
                service.onBind(new Intent(app, SearchService.class)));
        return service;
    }

    /** Runs a search from the form; returns the results screen's intent the form started. */
    static Intent runSearch(long from, long to) {
        Search search = Search.createDefault();
        search.setOrigin(Place.fromId(from));
        search.setDestination(Place.fromId(to));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealSearchActivity.class)
                .putExtra("EXTRA_SEARCH_PARAMETERS", search);
        // The sign-in promotion, which the form shows once while social sign-in is on, has been shown.
        SettingsStore.getInstance().markShown();
        Activity form = Robolectric.buildActivity(RealSearchActivity.class, intent).setup().get();
        idle();
        form.findViewById(R.id.search_button_in_layout).performClick();
        idle();
        Intent results = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ItineraryResultsActivity.class.getName(), results.getComponent().getClassName());
        return results;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
