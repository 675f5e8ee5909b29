package unnamed;

import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.WatchLimitDialogs;

/**
 * While its screen is resumed, shows the watch-limit dialog when the watch manager refuses a
 * watch because the list is full.
 */
public final class WatchedSearchDialogListener extends ActivityLifecycleBase implements EventReceiver {
    private final EventBus eventBus;
    private final DialogController dialogs;

    public WatchedSearchDialogListener(EventBus eventBus, DialogController dialogs) {
        this.eventBus = eventBus;
        this.dialogs = dialogs;
    }

    @Override
    public void onResume() {
        eventBus.register(this, WatchLimitReachedEvent.class);
    }

    @Override
    public void onPause() {
        eventBus.unregister(this);
    }

    @Override
    public void onEvent(Object event, Class eventClass) {
        if (eventClass == WatchLimitReachedEvent.class) {
            dialogs.show(WatchLimitDialogs.TAG);
        }
    }
}
