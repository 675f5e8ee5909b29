package net.brasaro.android;

import android.content.Context;

/**
 * Start-up hook of the home-screen widget: keeps the application context the widget code uses.
 */
public final class WidgetSetup {
    private static Context appContext;

    private WidgetSetup() {
    }

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
