/*
 * Handles clicks on a per-filter overflow control, identified by the view's tag. The constructor
 * makes this object the overflow's click handler. A click posts a clicked event carrying the tag
 * and opens a clear-filter popup, whose action posts a reset event for the tag. The other public
 * methods forward the tag and the active state to the overflow view.
 */
package unnamed;

import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.api.delegates.Action;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.ui.PopupMenuProvider;

public final class OverflowTagClickListener implements View.OnClickListener
{
    private OverflowView overflowView;
    private final PopupMenuProvider popupMenuProvider;

    public OverflowTagClickListener(OverflowView overflowView, PopupMenuProvider popupMenuProvider)
    {
        this.overflowView = overflowView;
        this.popupMenuProvider = popupMenuProvider;
        overflowView.setOverflowClickListener(this);
    }

    public final void setOverflowTag(Object tag)
    {
        overflowView.setOverflowTag(tag);
    }

    public final void activateOverflow()
    {
        overflowView.setOverflowToActive();
    }

    public final void deactivateOverflow()
    {
        overflowView.setOverflowToInactive();
    }

    @Override
    public final void onClick(final View view)
    {
        // The tag must be a String or null; any other tag type throws ClassCastException here.
        EventBus.getInstance().post(new DayViewEvents.FilterOverflowClickedEvent((String) view.getTag()), DayViewEvents.FilterOverflowClickedEvent.class);

        popupMenuProvider.createPopupMenu(R.string.clear_filter, new Action()
        {
            @Override
            public final void execute()
            {
                // The tag is read again when the action runs rather than captured at click time,
                // so a tag changed in between is what the reset event carries.
                EventBus.getInstance().post(new DayViewEvents.FilterResetEvent((String) view.getTag()), DayViewEvents.FilterResetEvent.class);
            }
        }, view);
    }
}
