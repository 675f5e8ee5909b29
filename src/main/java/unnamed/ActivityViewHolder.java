/*
 * Sets an activity's content layout and caches the views for a registered set of ids, so later
 * lookups read a map instead of searching the hierarchy. Ids are registered with addViewId or
 * addViewIds before bindViews runs. bindViews then sets layoutId as content and fills the map.
 * findView returns null for an id that was never registered, or when it is called before
 * bindViews.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasaro.android.api.delegates.DialogDelegate;

public class ActivityViewHolder extends ActivityLifecycleBase {

    private final Activity activity;
    private final int layoutId;

    private final Map<Integer, View> views = new HashMap<Integer, View>();
    private final List<Integer> viewIds = new ArrayList<Integer>();

    public ActivityViewHolder(final Activity activity, final int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    public ActivityViewHolder(Activity activity, DialogDelegate<Integer> delegate) {
        this.activity = activity;
        // The delegate is read once here, so the layout id is fixed for the life of this holder.
        layoutId = delegate.get();
    }

    public final View findView(int id) {
        return views.get(id);
    }

    public final ActivityViewHolder addViewIds(int... ids) {
        for (int id : ids) {
            viewIds.add(id);
        }
        return this;
    }

    public final ActivityViewHolder addViewId(int id) {
        viewIds.add(id);
        return this;
    }

    public final Activity getActivity() {
        return activity;
    }


    @Override
    public void bindViews() {
        activity.setContentView(layoutId);
        for (int id : viewIds) {
            // A duplicate id just overwrites its own entry, and a null from findViewById is stored
            // as is, so findView can still return null.
            views.put(id, activity.findViewById(id));
        }
    }
}
