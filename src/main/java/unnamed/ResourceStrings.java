/*
 * Hands both lookups straight to the wrapped Resources; the formatting variant fills the arguments
 * in by String.format rules, in the resources' locale.
 */
package unnamed;

import android.content.res.Resources;

/**
 * ResourceProvider reading the app's Resources.
 */
public final class ResourceStrings implements ResourceProvider {
    private final Resources resources;

    public ResourceStrings(Resources resources) {
        this.resources = resources;
    }

    @Override
    public String getString(int resId) {
        return resources.getString(resId);
    }

    @Override
    public String getString(int resId, Object... formatArgs) {
        return resources.getString(resId, formatArgs);
    }
}
