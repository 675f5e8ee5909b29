package unnamed;

import android.content.res.Resources;

/**
 * Reads screen facts from the app's resources.
 */
public final class ResourceLookup {
    private final Resources resources;

    public ResourceLookup(Resources resources) {
        this.resources = resources;
    }

    /**
     * The screen width in dp for the current orientation.
     */
    public int getScreenWidthDp() {
        return resources.getConfiguration().screenWidthDp;
    }
}
