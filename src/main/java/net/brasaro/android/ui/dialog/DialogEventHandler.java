/*
 * Chains DialogOptionsProvider handlers and, as an event receiver, turns a DialogDismissEvent into
 * a call on the matching button listener. Handlers are asked in the order they were added, and the
 * first one that returns options other than DialogOptions.EMPTY wins.
 */
package net.brasaro.android.ui.dialog;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.events.DialogDismissEvent;
import net.brasaro.android.events.DialogOnClickType;
import net.brasaro.android.events.EventReceiver;

public final class DialogEventHandler implements EventReceiver, DialogOptionsProvider {

    private final List<DialogOptionsProvider> handlers = new ArrayList<DialogOptionsProvider>();

    public final void addHandler(DialogOptionsProvider handler) {
        this.handlers.add(handler);
    }

    /**
     * Returns EMPTY when no handlers are registered or when every handler returns EMPTY. The
     * comparison is by reference, so only the EMPTY instance itself counts as no answer.
     */
    @Override
    public final DialogOptions optionsFor(Object obj) {
        DialogOptions options = DialogOptions.EMPTY;
        for (DialogOptionsProvider handler : handlers) {
            options = handler.optionsFor(obj);
            if (options != DialogOptions.EMPTY) {
                break;
            }
        }
        return options;
    }

    @Override
    public final void onEvent(Object event, Class eventClass) {
        if (eventClass == DialogDismissEvent.class) {
            DialogDismissEvent dialogEvent = (DialogDismissEvent) event;

            // Get our object registered for this dialog.
            final Object dismissedObject = dialogEvent.key;

            // Get our options
            final DialogOptions options = optionsFor(dismissedObject);

            // Now dispatch
            int i = DialogInterface.BUTTON_POSITIVE;

            DialogInterface.OnClickListener listener = options.positiveListener;

            // Any click type other than NEGATIVE falls through to the positive button constant and
            // the positive listener.
            if (dialogEvent.clickType == DialogOnClickType.NEGATIVE) {
                i = DialogInterface.BUTTON_NEGATIVE;
                listener = options.negativeListener;
            }

            if (listener != null) {
                // When the chosen listener is null the event is dropped; otherwise the listener
                // receives the provider's current dialog and the button constant.
                listener.onClick(dialogEvent.provider.get(), i);
            }
        }
    }
}
