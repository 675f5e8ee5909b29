package net.brasaro.android.ui.multiwindow;

import android.content.Context;

import java.io.File;

/**
 * Keeps the screenshots of the search windows, one file per window id, in the app's cache
 * directory.
 */
public final class MultiWindowManager {
    private static MultiWindowManager instance;
    private final File screenshotDirectory;

    private MultiWindowManager(File screenshotDirectory) {
        this.screenshotDirectory = screenshotDirectory;
    }

    public static void initialize(Context context) {
        instance = new MultiWindowManager(new File(context.getCacheDir(), "multiwindow"));
    }

    public static MultiWindowManager getInstance() {
        return instance;
    }

    public File getScreenshotFile(long windowId) {
        return new File(screenshotDirectory, "window_" + windowId + ".png");
    }

    public void deleteScreenshot(long windowId) {
        File file = getScreenshotFile(windowId);
        if (file.exists()) {
            file.delete();
        }
    }
}
