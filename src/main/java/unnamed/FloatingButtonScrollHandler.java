/*
 * Switches between two search buttons: a floating one and one placed inside the scrolling content.
 * Once OverflowWatcher reports the in-layout button measured, its callback adds a scroll listener
 * and, on API 11 and up, a layout listener. Both listeners compare the two positions and make one
 * button visible and the other invisible. Below API 11 the comparison runs only once, inside that
 * callback. The constructor registers the three view ids with the holder, so attachScrollListeners
 * can find them.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import net.brasaro.android.R;
import net.brasaro.android.utility.OverflowWatcher;
import net.brasaro.android.utility.OverflowWatcher.OverflowCallback;

public final class FloatingButtonScrollHandler extends ActivityLifecycleBase {
    private ActivityViewHolder viewFinder;

    public FloatingButtonScrollHandler(ActivityViewHolder viewFinder) {
        this.viewFinder = viewFinder;
        viewFinder.addViewId(R.id.search_button_floating);
        viewFinder.addViewId(R.id.search_button_in_layout);
        viewFinder.addViewId(R.id.search_scroll_view);
    }

    @Override
    public final void attachScrollListeners() {
        final ScrollView scrollView = (ScrollView) this.viewFinder.findView(R.id.search_scroll_view);
        // The floating button's parent is toggled, not the button itself, so its whole container
        // shows or hides.
        final View floatingButton = (View) this.viewFinder.findView(R.id.search_button_floating).getParent();
        final View inLayoutButton = this.viewFinder.findView(R.id.search_button_in_layout);
        // The in-layout button's parent is used for position only; visibility is set on the button
        // itself.
        final View inLayoutParent = (View) inLayoutButton.getParent();
        new OverflowWatcher(inLayoutButton, new OverflowCallback() {
            @Override
            public final boolean onMeasured(View v, int measuredHeight, int callbackInvocationCount) {
                scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public final void onScrollChanged() {
                        // parentTop is the in-layout container's top within the viewport: its top
                        // in the content minus the scroll distance. For example, if the container
                        // sits at 900 and the view has scrolled 500, parentTop is 400. A floating
                        // container 300 below the scroll view's top gives 300 < 400, so the
                        // floating button shows and the in-layout one hides.
                        int parentTop = inLayoutParent.getTop() - scrollView.getScrollY();
                        if (floatingButton.getTop() - scrollView.getTop() < parentTop) {
                            inLayoutButton.setVisibility(View.INVISIBLE);
                            floatingButton.setVisibility(View.VISIBLE);
                        } else {
                            inLayoutButton.setVisibility(View.VISIBLE);
                            floatingButton.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // addOnLayoutChangeListener exists only from API 11, so older devices get no
                // update on relayout and rely on the scroll listener alone.
                if (Build.VERSION.SDK_INT >= 11) {
                    scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // Same test as the scroll listener, run again after the scroll view is
                            // laid out, because positions can change without any scrolling.
                            int parentTop = inLayoutParent.getTop() - scrollView.getScrollY();
                            if (floatingButton.getTop() - scrollView.getTop() < parentTop) {
                                inLayoutButton.setVisibility(View.INVISIBLE);
                                floatingButton.setVisibility(View.VISIBLE);
                                return;
                            }
                            inLayoutButton.setVisibility(View.VISIBLE);
                            floatingButton.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    // Same comparison, done once with the positions at measure time so both
                    // buttons start in a consistent state.
                    int parentTop = inLayoutParent.getTop() - scrollView.getScrollY();
                    if (floatingButton.getTop() - scrollView.getTop() < parentTop) {
                        inLayoutButton.setVisibility(View.INVISIBLE);
                        floatingButton.setVisibility(View.VISIBLE);
                    } else {
                        inLayoutButton.setVisibility(View.VISIBLE);
                        floatingButton.setVisibility(View.INVISIBLE);
                    }
                }
                return false;
            }
        });
    }
}
