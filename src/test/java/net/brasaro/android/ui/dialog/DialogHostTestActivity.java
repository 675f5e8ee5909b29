/*
 * Builds a DialogController from this activity's fragment manager, a registrar that collects menu
 * entries in a list, and a DialogEventHandler relay that holds the option providers. Those entries
 * are driven through the lifecycle: enabled and restored in onCreate, reset in onResume, and
 * disabled in onSaveInstanceState. The relay listens for dismiss events only between onResume and
 * onPause. Providers record button presses as "label which" strings in clicks, which tests read
 * directly.
 */
package net.brasaro.android.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.events.DialogDismissEvent;
import net.brasaro.android.events.EventBus;

import unnamed.DialogFactory;
import unnamed.MenuEntry;
import unnamed.MenuRegistrar;

/**
 * Test host: wires the dialog mechanism as a screen does and records which buttons reached its
 * providers.
 */
public class DialogHostTestActivity extends FragmentActivity {
    /**
     * Package-private so tests in this package can read the recorded presses.
     */
    final List<String> clicks = new ArrayList<>();
    private final List<MenuEntry> entries = new ArrayList<>();
    private final DialogEventHandler relay = new DialogEventHandler();
    /**
     * Created during construction, so it is bound to this activity's own fragment manager; both
     * add methods put the entry into the same list.
     */
    final DialogController dialogs = DialogRegistry.createManager(getSupportFragmentManager(), new MenuRegistrar() {
        @Override
        public void addEntry(MenuEntry entry) {
            entries.add(entry);
        }

        @Override
        public void removeEntry(MenuEntry entry) {
            entries.remove(entry);
        }

        @Override
        public void addEntryToHost(MenuEntry entry) {
            entries.add(entry);
        }
    }, relay);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The first three providers are keyed by tag: one gives the delete dialog both listeners,
        // and the other two supply only message items.
        relay.addHandler(new DelegatedDialogProvider(WatchedDeleteDialogs.TAG, () -> new DialogOptions.Builder()
                .setPositiveListener((dialog, which) -> clicks.add("positive " + which))
                .setNegativeListener((dialog, which) -> clicks.add("negative " + which))
                .build()));
        relay.addHandler(new DelegatedDialogProvider(PriceAlertMaxDaysDialogs.TAG, () -> new DialogOptions.Builder()
                .setItems("5")
                .build()));
        relay.addHandler(new DelegatedDialogProvider(SocialLoginInjectedDialogs.tagG, () -> new DialogOptions.Builder()
                .setItems("<b>Sign-in</b> was refused")
                .build()));
        relay.addHandler(new DialogFactory(this));
        // Compares keys by reference, as most of the app's providers do.
        relay.addHandler(key -> key != RecentSearchesClearDialogs.TAG ? DialogOptions.EMPTY : new DialogOptions.Builder()
                .setPositiveListener((dialog, which) -> clicks.add("clear " + which))
                .build());
        // Handlers are added before super.onCreate, so they are already present when the entries
        // restore dialogs just after it.
        super.onCreate(savedInstanceState);
        for (MenuEntry entry : entries) {
            entry.enable(null);
            entry.restoreDialogs();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(relay, DialogDismissEvent.class);
        for (MenuEntry entry : entries) {
            entry.reset();
        }
    }

    @Override
    protected void onPause() {
        EventBus.getInstance().unregister(relay);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After the state is saved each entry is disabled; the dialog test expects a show
        // requested after this point to put up no dialog.
        for (MenuEntry entry : entries) {
            entry.disable(null);
        }
    }
}
