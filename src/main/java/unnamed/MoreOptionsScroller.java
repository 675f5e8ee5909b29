/*
 * When a MoreOptionsToggled event reports expansion, waits for the options layout to be measured.
 * If the search button's container then extends below the visible part of the scroll view, it
 * animates the scroll position down by that overflow over 300 ms with a decelerating curve.
 * Collapsing does nothing. Views are fetched in onContentReady, and the bus subscription is held
 * between onResume and onPause.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import net.brasaro.android.R;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.utility.OverflowWatcher;

/**
 * Scrolls the search button into view once more
 * options are displayed.
 */
public final class MoreOptionsScroller
        extends ActivityLifecycleBase implements EventReceiver  {

    private final ActivityViewHolder viewFinder;
    private final EventBus eventBus;

    private ScrollView scrollView;
    private View moreOptionsLayout;
    private View buttonContainer;

    public MoreOptionsScroller(ActivityViewHolder viewHolder, EventBus eventBus) {
        this.viewFinder = viewHolder
                .addViewId(R.id.search_scroll_view)
                .addViewId(R.id.search_more_options_layout)
                .addViewId(R.id.search_button_in_layout);
        this.eventBus = eventBus;
    }

    @Override
    public void onResume() {
        eventBus.register(this, MoreOptionsToggled.class);
    }

    @Override
    public void onPause() {
        eventBus.unregister(this);
    }

    @Override
    public void onContentReady() {
        scrollView = (ScrollView) viewFinder.findView(R.id.search_scroll_view);
        moreOptionsLayout = viewFinder.findView(R.id.search_more_options_layout);
        // The target is the button's parent, so the bottom edge used is that of the whole
        // container rather than the button alone.
        buttonContainer = (View) viewFinder.findView(R.id.search_button_in_layout)
                .getParent();
    }

    @Override
    public void onEvent(final Object eventArgs, final Class eventType) {
        if (eventType == MoreOptionsToggled.class) {

            MoreOptionsToggled moreOptions = (MoreOptionsToggled) eventArgs;

            if (moreOptions.expanded) {
                // Measurement is deferred to the watcher because the expanded layout may not have
                // its size yet when the event arrives.
                new OverflowWatcher(moreOptionsLayout, new OverflowWatcher.OverflowCallback() {
                    @Override
                    public boolean onMeasured(View view, int height, int width) {
                        final ValueAnimator downAnimator = new ValueAnimator();
                        downAnimator.setFloatValues(new float[] {0, 1});

                        final int scrollPosY = scrollView.getScrollY();
                        final int scrollHeight = scrollView.getHeight();

                        final int buttonBottomY = buttonContainer.getBottom();

                        // Example: scrolled to 100 in an 800 px high view, the visible area ends
                        // at 900; a container bottom at 1000 gives an overflow of 100.
                        final float overflow = buttonBottomY - (scrollPosY + scrollHeight);

                        boolean completedSynchronously = true;

                        // No overflow means no animation, and the callback returns true; when an
                        // animation is started, it returns false.
                        if (overflow > 0) {
                            completedSynchronously = false;
                            downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    Float val = (Float) animator.getAnimatedValue();
                                    // The animated value runs from 0 to 1, so y moves from the
                                    // start position to start plus overflow. With start 100 and
                                    // overflow 100, a value of 0.5 scrolls to 150.
                                    final int y = (int) (val * overflow) + scrollPosY;

                                    scrollView.scrollTo(0, y);
                                }
                            });

                            downAnimator.setInterpolator(new DecelerateInterpolator(1.0f));
                            downAnimator.setDuration(300L);
                            downAnimator.start();
                        }

                        return completedSynchronously;
                    }
                });

            }

        }
    }
}
