package unnamed;

import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.events.EventReceiver;

/**
 * Animates the Return Date cell for toggle changes.
 * The return date cell becomes transparent and disabled
 * for one way trips, and opaque and enabled for return trips.
 */
public final class ReturnDateCellAnimator implements EventReceiver {
    /**
     * Sets both alpha and enabled state; ReturnDateCellToggler also sets the enabled state for the
     * same events.
     */
    private final ActivityViewHolder viewFinder;

    public ReturnDateCellAnimator(ActivityViewHolder viewHolder) {
        viewHolder.addViewId(R.id.search_return_date_cell);
        this.viewFinder = viewHolder;
    }

    @Override
    public void onEvent(Object eventArgs, Class eventType) {
        if (eventType == TabEvent.class) {
            TabEvent event = (TabEvent) eventArgs;

            View cell = viewFinder.findView(R.id.search_return_date_cell);

            // One way fades the cell to 0.2 and disables it. Return restores 1 and enables it.
            // Other tab names change nothing.
            if ("ONEWAY".equals(event.tabName)) {
                animateCell(cell, 0.2f, new DisableOnAnimate(cell));
            } else if ("RETURN".equals(event.tabName)) {
                animateCell(cell, 1f, new EnableOnAnimate(cell));
            }
        }
    }

    /**
     * The listener keeps the enabled state consistent with the target alpha.
     */
    private void animateCell(View cell, float alpha, fj.a listener) {
        gb ab = gb.a(cell);
        ab.f(alpha);
        ab.a(350L);
        ab.a(listener);
        ab.a();
    }

    /**
     * Disables the view on the animation callbacks.
     */
    private static final class DisableOnAnimate implements fj.a {

        private final View view;
        public DisableOnAnimate(View view) {
            this.view = view;
        }

        @Override
        public void a(fj animation) {
            view.setEnabled(false);
        }

        @Override
        public void b(fj animation) {
            view.setEnabled(false);
        }

        @Override
        public void c(fj animation) {
            view.setEnabled(false);
        }

        @Override
        public void d(fj animation) {
        }
    }

    /**
     * Enables the view on the animation callbacks.
     */
    private static final class EnableOnAnimate implements fj.a {

        private final View view;
        public EnableOnAnimate(View view) {
            this.view = view;
        }

        @Override
        public void a(fj animation) {
            view.setEnabled(true);
        }

        @Override
        public void b(fj animation) {
            view.setEnabled(true);
        }

        @Override
        public void c(fj animation) {
            view.setEnabled(true);
        }

        @Override
        public void d(fj animation) {
        }
    }

}
