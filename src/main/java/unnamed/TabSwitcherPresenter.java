/*
 * Runs the one-way/return tab switcher. It creates the indicator animator, date cell animator,
 * date cell toggler and label colorizer, and sets click listeners on both tabs that post
 * TabEvents. It keeps returnSelected in step with those events. All five receivers are registered
 * for TabEvent in onResume and unregistered in onPause. Tab clicks post to EventBus.getInstance(),
 * while registration uses the injected bus, so these receivers get the events only when both are
 * the same bus.
 */
package unnamed;

import net.brasaro.android.R;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

public final class TabSwitcherPresenter extends ActivityLifecycleBase
        implements EventReceiver {

    private final EventBus eventBus;

    private final ActivityViewHolder viewFinder;

    private final EventReceiver indicatorAnimator;
    private final EventReceiver dateCellAnimator;
    private final EventReceiver dateCellToggler;
    private final EventReceiver tabLabelColorizer;

    /**
     * Starts true, so the form counts as a return trip until a ONEWAY event arrives.
     */
    private boolean returnSelected = true;

    public TabSwitcherPresenter(ActivityViewHolder viewHolder, EventBus eventBus) {
        super();
        this.viewFinder = viewHolder;
        this.eventBus = eventBus;

        viewHolder.addViewId(R.id.search_form_tab_switcher_one_way);
        viewHolder.addViewId(R.id.search_form_tab_switcher_return);

        // Built in the constructor, so each child registers its view ids with the holder before
        // content is ready.
        indicatorAnimator = new TabIndicatorAnimator(viewHolder);
        dateCellAnimator = new ReturnDateCellAnimator(viewHolder);
        dateCellToggler = new ReturnDateCellToggler(viewHolder);
        tabLabelColorizer = new TabLabelColorizer(viewHolder);
    }

    public final boolean isReturnSelected() {
        return returnSelected;
    }

    @Override
    public final void onContentReady() {
        // Clicks are only posted as events here; the state changes happen in the receivers.
        viewFinder.findView(R.id.search_form_tab_switcher_one_way)
                .setOnClickListener(new OneWayClickListener());

        viewFinder.findView(R.id.search_form_tab_switcher_return)
                .setOnClickListener(new ReturnClickListener());
    }

    @Override
    public final void onResume() {
        eventBus.register(indicatorAnimator, TabEvent.class);
        eventBus.register(dateCellAnimator, TabEvent.class);
        eventBus.register(dateCellToggler, TabEvent.class);
        eventBus.register(tabLabelColorizer, TabEvent.class);
        eventBus.register(this, TabEvent.class);
    }

    @Override
    public final void onPause() {
        eventBus.unregister(indicatorAnimator);
        eventBus.unregister(dateCellAnimator);
        eventBus.unregister(dateCellToggler);
        eventBus.unregister(tabLabelColorizer);
        eventBus.unregister(this);
    }

    @Override
    public final void onEvent(Object eventArgs, Class eventType) {
        if (eventType == TabEvent.class) {
            TabEvent event = (TabEvent) eventArgs;

            // Names other than ONEWAY and RETURN leave the flag unchanged.
            if ("ONEWAY".equals(event.tabName)) {
                returnSelected = false;
            } else if ("RETURN".equals(event.tabName)) {
                returnSelected = true;
            }
        }
    }
}
