/*
 * Resolves query strings from the app's string resources through a Context, returning null when no
 * Context was given.
 */
package unnamed;

import android.content.Context;

import net.brasaro.android.R;

public final class ResourceQueryStringSource implements QueryStringSource {
    private final Context context;

    public ResourceQueryStringSource(Context context) {
        this.context = context;
    }

    @Override
    public String getQueryString(int resId) {
        return context == null ? null : context.getString(resId);
    }
}
