/*
 * Stores and removes window screenshots as PNG files under a multiwindow folder of the cache
 * directory, one file name per window id. initialize must run before getInstance, which returns
 * null until then; each call to initialize replaces the instance. Writers such as the window
 * tracker save through saveScreenshot, and readers find the same file through getScreenshotFile.
 */
package net.brasaro.android.ui.multiwindow;

import android.content.Context;
import android.graphics.Bitmap;

import com.solvito.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    /**
     * Window 42 maps to window_42.png on every call, so a new save for the same id overwrites the
     * earlier file.
     */
    public File getScreenshotFile(long windowId) {
        return new File(screenshotDirectory, "window_" + windowId + ".png");
    }

    /** Returns false when the screenshot could not be written. */
    public boolean saveScreenshot(long windowId, Bitmap screenshot) {
        FileOutputStream out = null;
        try {
            screenshotDirectory.mkdirs();
            out = new FileOutputStream(getScreenshotFile(windowId));
            return screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // out is still null here when opening the file failed.
            StreamUtils.closeQuietly(out);
        }
    }

    public void deleteScreenshot(long windowId) {
        File file = getScreenshotFile(windowId);
        if (file.exists()) {
            file.delete();
        }
    }
}
