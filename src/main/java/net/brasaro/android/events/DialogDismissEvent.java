package net.brasaro.android.events;

import android.content.DialogInterface;

import net.brasaro.android.api.delegates.DialogDelegate;

/**
 * Posted when a button of a registered dialog is pressed.
 */
public final class DialogDismissEvent {
    /**
     * The registry key of the dialog.
     */
    public final Object key;
    public final DialogOnClickType clickType;
    /**
     * Gives the dialog whose button was pressed.
     */
    public final DialogDelegate<DialogInterface> provider;

    private DialogDismissEvent(Object key, DialogOnClickType clickType, DialogDelegate<DialogInterface> provider) {
        this.key = key;
        this.clickType = clickType;
        this.provider = provider;
    }

    public static DialogDismissEvent positive(String dialogId, DialogDelegate<DialogInterface> provider) {
        return new DialogDismissEvent(dialogId, DialogOnClickType.POSITIVE, provider);
    }

    public static DialogDismissEvent negative(String dialogId, DialogDelegate<DialogInterface> provider) {
        return new DialogDismissEvent(dialogId, DialogOnClickType.NEGATIVE, provider);
    }
}
