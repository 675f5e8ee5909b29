/*
 * Cross-fades the text colors of the two tab labels on a TabEvent. The selected tab fades from
 * gray to the active cyan and the other from cyan to gray, over 350 ms. Other names are ignored.
 * Each label's color is driven by its own ValueAnimator, which blends the colors with
 * ArgbEvaluator and writes each new value to the TextView.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.events.EventReceiver;

public final class TabLabelColorizer implements EventReceiver {

    private final ActivityViewHolder viewFinder;
    /**
     * Parsed once per instance; the two colors are the endpoints of every animation.
     */
    final int grayColor = Color.parseColor("#B4B4B4");
    final int activeColor = Color.parseColor("#20c8dc");

    public TabLabelColorizer(ActivityViewHolder viewHolder) {
        viewHolder.addViewId(R.id.search_form_tab_switcher_return);
        viewHolder.addViewId(R.id.search_form_tab_switcher_one_way);
        this.viewFinder = viewHolder;
    }

    @Override
    public void onEvent(Object eventArgs, Class eventType) {
        if (eventType == TabEvent.class) {
            TabEvent event = (TabEvent) eventArgs;

            if ("ONEWAY".equals(event.tabName)) {
                final TextView returnTab = (TextView) viewFinder.findView(R.id.search_form_tab_switcher_return);
                final TextView oneWayTab = (TextView) viewFinder.findView(R.id.search_form_tab_switcher_one_way);

                // Each animation starts from the expected color, not the label's current one. A
                // repeated ONEWAY therefore jumps the return label back to cyan and fades it to
                // gray again.
                animateTextColor(returnTab, activeColor, grayColor);
                animateTextColor(oneWayTab, grayColor, activeColor);
            } else if ("RETURN".equals(event.tabName)) {
                final TextView returnTab = (TextView) viewFinder.findView(R.id.search_form_tab_switcher_return);
                final TextView oneWayTab = (TextView) viewFinder.findView(R.id.search_form_tab_switcher_one_way);

                animateTextColor(returnTab, grayColor, activeColor);
                animateTextColor(oneWayTab, activeColor, grayColor);
            }
        }
    }

    private void animateTextColor(final TextView textView, int startColor, int endColor) {
        // ArgbEvaluator blends alpha, red, green and blue separately, so the midpoint lies halfway
        // on each channel.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{
                startColor, endColor
        });

        colorAnimator.setDuration(350L);

        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The evaluator yields a boxed Integer color, which is unboxed for setTextColor.
                textView.setTextColor((Integer) animator.getAnimatedValue());
            }
        });

        colorAnimator.start();
    }
}
