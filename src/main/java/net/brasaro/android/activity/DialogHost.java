package net.brasaro.android.activity;

import net.brasaro.android.ui.dialog.DialogOptionsProvider;

public interface DialogHost {

    /**
     * In BrasaroFragmentActivity this only registers the provider; nothing is shown yet.
     */
    void showDialog2(DialogOptionsProvider dialog);
}
