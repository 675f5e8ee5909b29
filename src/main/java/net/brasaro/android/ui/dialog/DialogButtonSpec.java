/*
 * Immutable value holding one button's settings; the constructor stores its eight arguments
 * unchanged and without checks, so a null key or confirmation is accepted.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;
import net.brasaro.android.api.delegates.DialogDelegate;

/**
 * Specification for a dialog button.
 */
public final class DialogButtonSpec {
    public final int id;

    /**
     * The title id of this button
     */
    public final int labelResId;

    public final int kind;

    public final int flags;

    /**
     * The button icon id
     */
    public final int iconResId;

    public final int options;

    public final Object key;

    /**
     * A delegate whose get() yields a Boolean on demand, the same interface AppDialogFragment uses
     * to hand out its dialog lazily.
     */
    public final DialogDelegate<Boolean> confirmation;

    public DialogButtonSpec(
          int id,
          int labelResId,
          int kind,
          int flags,
          int iconResId,
          int options,
          Object key,
          DialogDelegate<Boolean> confirmation) {
        this.id = id;
        this.labelResId = labelResId;
        this.kind = kind;
        this.flags = flags;
        this.iconResId = iconResId;
        this.options = options;
        this.key = key;
        this.confirmation = confirmation;
    }
}
