/*
 * Immutable description of a dialog: string resource ids for the title, the message and two
 * buttons, a DialogType, and an injected string. It is built through the nested Builder, whose ids
 * start at -1 and whose type starts as ALERT. Each instance also gets its own random dialogId,
 * which DialogRestorer uses as the fragment tag when it looks for a dialog that is already shown.
 */
package net.brasaro.android.ui.dialog;

import java.util.UUID;

/* package */ final class DialogConfig {

    final DialogType type;

    final int titleId;
    final int messageId;
    final int positiveId;
    final int negativeId;
    final String injectedText;

    /**
     * A new id is generated for every instance, so two configs built from identical builders still
     * get different ids.
     */
    final String dialogId = UUID.randomUUID().toString();

    DialogConfig(final int titleId, final int messageId, final int positiveId, final int negativeId,
                 final DialogType type, final String injectedText) {

        this.titleId = titleId;
        this.messageId = messageId;
        this.positiveId = positiveId;
        this.negativeId = negativeId;
        this.type = type;
        this.injectedText = injectedText;
    }

    static final class Builder {

        private String injectedText;

        DialogType type = DialogType.ALERT;

        int titleId = -1;
        int messageId = -1;
        int positiveId = -1;
        int negativeId = -1;

        public final Builder setNotCancellable() {
            type = DialogType.NOT_CANCELLABLE;
            return this;
        }

        public final Builder setInjectedText(final String injectedText) {
            this.injectedText = injectedText;
            return this;
        }

        /**
         * Both setSpinner and setNotCancellable write the same type field, so whichever is called
         * last wins.
         */
        public final Builder setSpinner() {
            type = DialogType.SPINNER;
            return this;
        }

        final DialogConfig build() {

            return new DialogConfig(titleId, messageId, positiveId, negativeId, type, injectedText);
        }

    }

}
