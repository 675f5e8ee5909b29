/*
 * Slides the tab indicator horizontally on a TabEvent: left by its own width for ONEWAY, and back
 * to zero offset for any other name. If the indicator has not been measured yet, the slide waits
 * until OverflowWatcher reports its size. Each slide runs 350 ms with a decelerating curve.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

import net.brasaro.android.R;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.utility.OverflowWatcher;

/**
 * Animates the position of the tab context change
 * indicator for switching between One Way and Return.
 */
public final class TabIndicatorAnimator implements EventReceiver {

    private final ActivityViewHolder viewFinder;

    public TabIndicatorAnimator(ActivityViewHolder viewHolder) {
        viewHolder.addViewId(R.id.search_form_tab_switcher_indicator);
        this.viewFinder = viewHolder;
    }

    @Override
    public void onEvent(Object eventArgs, Class eventType) {
        if (eventType == TabEvent.class) {
            TabEvent event = (TabEvent) eventArgs;
            if ("ONEWAY".equals(event.tabName)) {
                final View indicator = viewFinder.findView(R.id.search_form_tab_switcher_indicator);

                final int width = indicator.getWidth();

                // A width of zero means the view has no size yet, and sliding by -0 would leave it
                // where it is.
                if (width == 0) {
                    // Wait until the indicator has been measured.
                    new OverflowWatcher(indicator, new OverflowWatcher.OverflowCallback() {
                        @Override
                        public boolean onMeasured(View view, int height, int width) {
                            // Uses the measured width passed to the callback: with width 120, the
                            // indicator moves to translationX -120.
                            slideIndicator(-width, indicator);
                            return true;
                        }
                    });
                } else {
                    slideIndicator(-width, indicator);
                }
            } else {
                // Any name other than ONEWAY, including RETURN, resets the translation to 0.
                final View indicator = viewFinder.findView(R.id.search_form_tab_switcher_indicator);

                slideIndicator(0, indicator);
            }
        }
    }

    private void slideIndicator(int amount, View indicator) {
        ViewPropertyAnimator slide = indicator.animate();
        slide.setInterpolator(new DecelerateInterpolator(1.5f));
        // translationX is absolute, so a repeated event leaves the indicator where it already is.
        slide.translationX(amount);

        slide.setDuration(350L);
        slide.start();
    }
}
