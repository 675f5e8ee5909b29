/*
 * Implements the chooser factory by handing the target intent and title straight to Android's
 * Intent.createChooser.
 */
package net.brasaro.android.activity;

import android.content.Intent;

import unnamed.ChooserIntentFactory;

public final class ChooserFactory implements ChooserIntentFactory {
    @Override
    public final Intent createChooser(Intent target, String title) {
        return Intent.createChooser(target, title);
    }
}
