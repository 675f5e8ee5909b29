package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import net.brasaro.android.ui.multiwindow.MultiWindowManager;

/**
 * Adds, closes and starts search windows. At most maxWindows are kept: adding one more first
 * closes the window used longest ago.
 */
public final class WindowLauncher {
    private final MultiWindowManager windowManager;
    private final int maxWindows;
    private final Clock clock;

    public WindowLauncher(MultiWindowManager windowManager, int maxWindows, Clock clock) {
        this.windowManager = windowManager;
        this.maxWindows = maxWindows;
        this.clock = clock;
    }

    /** Adds a new empty window at the end of the list and returns it. */
    RecentSearchStore2.Window addWindow(List<RecentSearchStore2.Window> windows) {
        if (!windows.isEmpty() && windows.size() >= maxWindows) {
            int oldest = 0;
            for (int i = 1; i < windows.size(); i++) {
                if (windows.get(i).lastUsed < windows.get(oldest).lastUsed) {
                    oldest = i;
                }
            }
            closeWindow(windows, oldest);
        }
        long id = 1;
        for (RecentSearchStore2.Window window : windows) {
            id = Math.max(id, window.getId() + 1);
        }
        RecentSearchStore2.Window window = new RecentSearchStore2.Window(id, now(), null);
        windows.add(window);
        return window;
    }

    /** Removes the window and the screenshot kept for it. */
    void closeWindow(List<RecentSearchStore2.Window> windows, int index) {
        RecentSearchStore2.Window window = windows.remove(index);
        windowManager.deleteScreenshot(window.getId());
    }

    void touch(RecentSearchStore2.Window window) {
        window.lastUsed = now();
    }

    /** Starts the screen in a new task, so the screens of the window left behind are closed. */
    void launch(Activity activity, Intent screen) {
        Intent intent = new Intent(screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    private long now() {
        return clock.now().getTime();
    }
}
