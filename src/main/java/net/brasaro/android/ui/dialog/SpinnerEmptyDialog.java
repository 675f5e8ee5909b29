/*
 * Registers a SPINNER_EMPTY config with every resource id left at -1, so no string resource is
 * referenced.
 */
package net.brasaro.android.ui.dialog;

public class SpinnerEmptyDialog {

    public static final String tag = SpinnerEmptyDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.type = DialogType.SPINNER_EMPTY;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}
