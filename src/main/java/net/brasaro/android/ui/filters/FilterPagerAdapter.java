/*
 * Pages one fragment per filter key. The key list sets the page count and order, and each key is
 * resolved to a FragmentInfo whose class and arguments create that page's fragment. onStrings
 * replaces the keys and tells the pager to refresh. currentFragment tracks the fragment that was
 * last created or reported as primary.
 */
package net.brasaro.android.ui.filters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.delegates.Resolver;

import unnamed.StringListCallback;

public final class FilterPagerAdapter extends FragmentPagerAdapter implements StringListCallback {

    private final Resolver<String, FragmentInfo> fragmentInfos;
    private List<String> titles = new ArrayList<String>();
    private Activity hostActivity;
    private Fragment currentFragment;

    public FilterPagerAdapter(FragmentManager fragmentManager, Resolver<String, FragmentInfo> fragmentInfos, List<String> titles, Activity hostActivity) {
        super(fragmentManager);
        this.fragmentInfos = fragmentInfos;
        this.hostActivity = hostActivity;
        // The adapter keeps the caller's list object itself, so onStrings later clears and refills
        // that same list.
        this.titles = titles;
    }

    @Override
    public final void onStrings(List<String> strings) {
        this.titles.clear();
        this.titles.addAll(strings);
        this.notifyDataSetChanged();
    }

    @Override
    public final Fragment getItem(int position) {
        // The page title is the filter key that is looked up in the resolver.
        FragmentInfo fragmentInfo = fragmentInfos.resolve(titles.get(position));
        currentFragment = Fragment.instantiate(hostActivity, fragmentInfo.fragmentClass.getName(), fragmentInfo.arguments);
        return currentFragment;
    }

    @Override
    public final int getCount() {
        return titles.size();
    }

    public final String titleAt(int position) {
        return titles.get(position);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager reports its primary page here, so currentFragment follows the page on screen
        // rather than whichever neighbour was built last in getItem.
        if (currentFragment != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Returns -1 when the key is not in the list.
     */
    public final int positionOf(String key) {
        return titles.indexOf(key);
    }
}
