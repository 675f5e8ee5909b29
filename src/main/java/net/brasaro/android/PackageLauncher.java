/*
 * Treats an installed app package as a flagged key: isFlagged checks whether the package is
 * installed, and setFlagged starts its launch activity from the held Activity.
 */
package net.brasaro.android;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class PackageLauncher implements KeyFlagStore {

    private final PackageManager packageManager;
    private final Activity activity;

    public PackageLauncher(PackageManager packageManager1, Activity activity1) {
        packageManager = packageManager1;
        activity = activity1;
    }

    @Override
    public final void setFlagged(String packageName) {
        activity.startActivity(packageManager.getLaunchIntentForPackage(packageName));
    }

    @Override
    public final boolean isFlagged(String packageName) {
        try {
            // Any installed package gives true; the NameNotFoundException thrown for an absent one
            // gives false.
            packageManager.getPackageInfo(packageName, 1);

            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return false;
    }
}
