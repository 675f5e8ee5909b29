/*
 * On each refresh, keeps a footer view on the host's list only while the user is signed out, then
 * sets a new adapter from the factory.
 */
package unnamed;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.social.SocialServiceRegistry;

public final class ListFooterBinder extends ActivityLifecycleBase {
    private final ActivityViewHolder host;
    private final DialogDelegate<ListAdapter> adapterFactory;
    private final DialogDelegate<View> footerFactory;
    private View footerView;
    private final SocialServiceRegistry userState;

    public ListFooterBinder(ActivityViewHolder host,
                            DialogDelegate<View> footerFactory,
                            DialogDelegate<ListAdapter> adapterFactory,
                            SocialServiceRegistry userState) {
        this.host = host;
        this.footerFactory = footerFactory;
        this.adapterFactory = adapterFactory;
        this.userState = userState;
        // Registers the list id so the host can return the ListView in onRefresh.
        host.addViewId(android.R.id.list);

    }

    @Override
    public final void onRefresh() {
        ListView list = (ListView) host.findView(android.R.id.list);
        // The session is read again on every refresh, so signing in or out between refreshes adds
        // or removes the footer at the next one.
        if (!userState.getSession().isSignedIn()) {
            // The footer is created when first needed and dropped on sign-in. The null check stops
            // duplicate footers across refreshes.
            if (footerView == null) {
                footerView = footerFactory.get();
                list.addFooterView(footerView);
            }
        } else if (footerView != null) {
            list.removeFooterView(footerView);
            footerView = null;
        }
        // The adapter is set on every refresh, whatever the sign-in state, after any footer change
        // has been applied.
        list.setAdapter(adapterFactory.get());

    }
}
