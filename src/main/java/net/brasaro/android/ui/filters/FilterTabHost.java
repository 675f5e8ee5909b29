/*
 * A TabHost whose tabs are added by filter key. Each tab gets a FilterItem as its indicator, using
 * the icons stored for that key in FilterTab.tabs, and an empty view as content from one shared
 * factory.
 */
package net.brasaro.android.ui.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import net.brasaro.android.R;

public class FilterTabHost extends TabHost {

    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * host's context here.
     */
    private final EmptyTabContentFactory contentFactory = new EmptyTabContentFactory(getContext());

    public FilterTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tag must be a key in FilterTab.tabs; for any other tag, filterTab is null and reading
     * its icons fails.
     */
    public final void addFilterTab(String tag) {
        Context context = getContext();
        FilterTab filterTab = FilterTab.tabs.get(tag);
        FilterItem tabIndicator = new FilterItem(context);
        // A width of 0 with a weight of 1 gives every indicator an equal share of the tab strip's
        // width.
        LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutParams.weight = 1.0f;

        tabIndicator.setBackgroundResource(R.drawable.filter_tab_background);
        tabIndicator.setLayoutParams(relativeLayoutParams);
        tabIndicator.setActiveIcon(filterTab.activeIconRes);
        tabIndicator.setInactiveIcon(filterTab.inactiveIconRes);
        tabIndicator.setTag(tag);

        TabSpec tabSpec = newTabSpec(tag).setIndicator(tabIndicator);
        tabSpec.setContent(contentFactory);
        addTab(tabSpec);
    }

    private static final class EmptyTabContentFactory implements TabContentFactory {

        private final Context context;

        private EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public final View createTabContent(String tag) {
            // Each tab gets a fresh, zero-sized view as its content.
            View emptyView = new View(context);
            emptyView.setMinimumWidth(0);
            emptyView.setMinimumHeight(0);
            return emptyView;
        }
    }
}
