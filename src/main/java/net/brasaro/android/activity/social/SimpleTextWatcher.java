/*
 * Gives beforeTextChanged and onTextChanged empty bodies, so a subclass writes only
 * afterTextChanged, which stays abstract.
 */
package net.brasaro.android.activity.social;

import android.text.TextWatcher;

/**
 * A text watcher that hears only afterTextChanged.
 */
abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
