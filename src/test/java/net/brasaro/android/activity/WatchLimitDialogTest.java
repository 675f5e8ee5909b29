package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.api.TimeProvider;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.DefaultEventBus;
import net.brasaro.android.events.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AddWatchEvent;
import unnamed.JsonWatchStore;
import unnamed.LocaleInfo;
import unnamed.SourceProvider;
import unnamed.StringStore;
import unnamed.WatchManager;
import unnamed.WatchedSearchDialogListener;

/**
 * A screen with the watched-search dialog listener shows the limit dialog when a 26th watch is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLimitDialogTest {
    static final EventBus BUS = new DefaultEventBus();

    public static class Host extends SkyscannerFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            getLifecycleDispatcher().addListener(new WatchedSearchDialogListener(BUS, getDialog()));
            super.onCreate(savedInstanceState);
        }

        @Override
        protected String getTitleText() {
            return null;
        }
    }

    @Test
    public void theTwentySixthWatchShowsTheLimitDialog() throws Exception {
        PickerTestSupport.startApp();
        final StringStore store = new StringStore() {
            String value;
            @Override public void setValue(String value) { this.value = value; }
            @Override public String getValue() { return value; }
        };
        new WatchManager(BUS, new JsonWatchStore(store, Place.codec(), new SourceProvider() {
            @Override
            public Search getSearch() {
                return new Search();
            }
        }), new TimeProvider(), new LocaleInfo() {
            @Override public String getLocale() { return "GBP"; }
            @Override public String getLanguageCode() { return "en"; }
            @Override public String getCountryCode() { return "GB"; }
        });
        Robolectric.buildActivity(Host.class).setup();
        Search search = Search.createDefault();
        search.setOrigin(Place.fromId(10003));
        search.setDestination(Place.fromId(10000));
        for (int i = 0; i < 25; i++) {
            BUS.post(new AddWatchEvent(search), AddWatchEvent.class);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());

        BUS.post(new AddWatchEvent(search), AddWatchEvent.class);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You can watch up to 25 searches. Delete one to watch this search.",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }
}
