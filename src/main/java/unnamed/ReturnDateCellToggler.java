/*
 * Enables the return date cell on a RETURN TabEvent and disables it on ONEWAY, without animation;
 * other names leave it unchanged. TabSwitcherPresenter registers it next to
 * ReturnDateCellAnimator, whose listener sets the same state.
 */
package unnamed;

import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.events.EventReceiver;

public final class ReturnDateCellToggler implements EventReceiver {
    private final ActivityViewHolder viewFinder;

    public ReturnDateCellToggler(ActivityViewHolder viewHolder) {
        viewHolder.addViewId(R.id.search_return_date_cell);
        this.viewFinder = viewHolder;
    }

    @Override
    public void onEvent(Object eventArgs, Class eventType) {
        if (eventType == TabEvent.class) {
            TabEvent event = (TabEvent) eventArgs;

            View cell = viewFinder.findView(R.id.search_return_date_cell);

            if ("ONEWAY".equals(event.tabName)) {
                cell.setEnabled(false);
            } else if ("RETURN".equals(event.tabName)) {
                cell.setEnabled(true);
            }
        }
    }
}
