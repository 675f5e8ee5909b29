/*
 * Builds the adapter for the sort spinner on the context given at construction; SortOptionsModel
 * passes it the closed-spinner layout and the sort items.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import net.brasaro.android.ui.RouteKey;

/**
 * Builds the sort spinner's adapter on the screen's context.
 */
public final class SortViewBinder implements SortAdapterFactory {
    private final Context context;

    public SortViewBinder(Context context) {
        this.context = context;
    }

    @Override
    public SortItemAdapter createAdapter(Integer layoutId, List<RouteKey> list) {
        // The caller sets the open-list layout on this adapter afterwards.
        return new SortItemAdapter(context, layoutId, list);
    }
}
