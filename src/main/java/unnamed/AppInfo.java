package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Facts about the installed app package; an instance is an app advertised by a banner
 * (AppInfoParser reads it from the remote config), EMPTY when there is none.
 */
public final class AppInfo {
    public static final AppInfo EMPTY = new AppInfo(null, null, null, null, null, null);

    private final String linkUri;
    private final String appName;
    private final String description;

    /** The app id and the two image URLs are checked by the parser; the banner shows text only. */

    public AppInfo(String linkUri, String appId, String appName, String standardImage, String retinaImage, String description) {
        this.linkUri = linkUri;
        this.appName = appName;
        this.description = description;
    }

    public String getLinkUri() {
        return linkUri;
    }

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null when the package manager does not know the app.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * When the app's code was built: the time stamp of classes.dex inside the installed package.
     * Null when the package cannot be read.
     */
    public static Date getBuildDate(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry dex = zip.getEntry("classes.dex");
            return dex == null || dex.getTime() < 0 ? null : new Date(dex.getTime());
        } catch (IOException e) {
            return null;
        }
    }
}
