/*
 * Runtime options for a dialog, built through the Builder and then fixed; DialogPresenter passes
 * items as the format arguments of the dialog message.
 */
package net.brasaro.android.ui.dialog;

import android.content.DialogInterface;

/**
 * Value object for dialog options.
 */
public final class DialogOptions {
    /**
     * All three fields are null; providers return it for keys they do not handle, so the message
     * is read with no arguments.
     */
    public static final DialogOptions EMPTY = new DialogOptions.Builder().build();

    public final DialogInterface.OnClickListener positiveListener;
    public final DialogInterface.OnClickListener negativeListener;
    public final CharSequence[] items;

    private DialogOptions(DialogInterface.OnClickListener positive,
                          DialogInterface.OnClickListener negative,
                          CharSequence[] items) {
        this.positiveListener = positive;
        this.negativeListener = negative;
        this.items = items;
    }

    public static final class Builder {
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence[] items;

        public Builder() {
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Stores the array itself, not a copy; calling it with no arguments gives an empty array
         * rather than null.
         */
        public Builder setItems(CharSequence... items) {
            this.items = items;
            return this;
        }

        /**
         * Can be called repeatedly; each result takes the builder's current values.
         */
        public DialogOptions build() {
            return new DialogOptions(positiveListener, negativeListener, items);
        }
    }
}
