/*
 * Chooses the database error handler for DatabaseConnection.open: a throwing corruption handler
 * for a fixed list of device models running SDK 19 (KitKat), and the platform default handler
 * otherwise.
 */
package com.solvito.android.kksqlite;

import android.annotation.TargetApi;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

@TargetApi(11)
public final class ErrorHandlerFactory {

    private final int sdkVersion;
    private final List<String> quirkModels;

    public ErrorHandlerFactory() {
        this.sdkVersion = Build.VERSION_CODES.KITKAT;
        this.quirkModels = Arrays.asList("LG-E975",
                "SM-N900S",
                "LG-E977",
                "VS985 4G",
                "GT-I9505",
                "GT-I9500",
                "LG-D227",
                "LG-F400L");
    }

    public final DatabaseErrorHandler createErrorHandler() {

        // The model is upper-cased and matched exactly, so gt-i9505 on KitKat gets the throwing
        // handler, while the same model on another release, or a GT-I9506, gets the default.
        boolean useCorruptionHandler =
                Build.MODEL != null
                && quirkModels.contains(Build.MODEL.toUpperCase())
                && Build.VERSION_CODES.KITKAT == Build.VERSION.SDK_INT;

        DatabaseErrorHandler handler = null;

        if (useCorruptionHandler) {
            handler = new CorruptionErrorHandler(new ThrowingCorruptionListener());
        }
        else {
            handler = new DefaultDatabaseErrorHandler();
        }

 
        return handler;
    }

}
