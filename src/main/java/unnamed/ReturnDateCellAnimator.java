/*
 * On a TabEvent, fades the return date cell over 350 ms: to 20% opacity for ONEWAY, or back to
 * full opacity for RETURN. A listener disables or enables the cell at animation start, end and
 * cancel. Other tab names are ignored. TabSwitcherPresenter registers this receiver for TabEvent.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.events.EventReceiver;

/**
 * Animates the Return Date cell for toggle changes.
 * The return date cell becomes transparent and disabled
 * for one way trips, and opaque and enabled for return trips.
 */
public final class ReturnDateCellAnimator implements EventReceiver {
    private final ActivityViewHolder viewFinder;

    public ReturnDateCellAnimator(ActivityViewHolder viewHolder) {
        viewHolder.addViewId(R.id.search_return_date_cell);
        this.viewFinder = viewHolder;
    }

    @Override
    public void onEvent(Object eventArgs, Class eventType) {
        if (eventType == TabEvent.class) {
            TabEvent event = (TabEvent) eventArgs;

            // Looked up on each event, so the cell must exist in the layout before any TabEvent is
            // posted.
            View cell = viewFinder.findView(R.id.search_return_date_cell);

            if ("ONEWAY".equals(event.tabName)) {
                // The cell is disabled as soon as the fade starts, not when it ends, so it stops
                // taking taps at once.
                animateCell(cell, 0.2f, new DisableOnAnimate(cell));
            } else if ("RETURN".equals(event.tabName)) {
                animateCell(cell, 1f, new EnableOnAnimate(cell));
            }
        }
    }

    private void animateCell(View cell, float alpha, Animator.AnimatorListener listener) {
        // view.animate() returns the view's reused property animator, and setListener replaces the
        // listener set by the previous call.
        cell.animate().alpha(alpha).setDuration(350L).setListener(listener).start();
    }

    /**
     * Disables the view on the animation callbacks.
     */
    private static final class DisableOnAnimate implements Animator.AnimatorListener {

        private final View view;
        public DisableOnAnimate(View view) {
            this.view = view;
        }

        /**
         * Setting the state on start, end and cancel makes the cell end up disabled however the
         * animation finishes.
         */
        @Override
        public void onAnimationStart(Animator animation) {
            view.setEnabled(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.setEnabled(false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            view.setEnabled(false);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Enables the view on the animation callbacks.
     */
    private static final class EnableOnAnimate implements Animator.AnimatorListener {

        private final View view;
        public EnableOnAnimate(View view) {
            this.view = view;
        }

        /**
         * Mirrors DisableOnAnimate, with enabled set to true in each callback.
         */
        @Override
        public void onAnimationStart(Animator animation) {
            view.setEnabled(true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.setEnabled(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            view.setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

}
