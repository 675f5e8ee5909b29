package com.solvito.android.ui;

import android.content.Intent;

/**
 * Holds the intent the app was asked to open at startup until a screen takes it.
 */
public final class StartupIntent {

    private static Intent intent;

    private StartupIntent() {
    }

    public static synchronized void set(Intent startupIntent) {
        intent = startupIntent;
    }

    public static synchronized Intent get() {
        return intent;
    }
}
