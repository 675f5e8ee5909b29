/*
 * Binds one view on the results screen to an itinerary action. When the view is created, the
 * visibility policy shows or hides it and this binder becomes its click listener. A click looks up
 * the action for the view's id, and that action runs the handler only if the gate allows. Activity
 * results and show and hide events go straight to the handler, together with the results context.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.activity.social.SocialLoginAvailability;
import net.brasaro.android.api.delegates.Action;

public final class SearchResultClickBinder extends ScreenLifecycleAdapter implements View.OnClickListener {
    private final int viewId;
    private final ItineraryActionHandler actionHandler;
    private final SocialLoginAvailability visibilityPolicy;
    /**
     * Holds a single entry, for viewId. onClick uses it, so a click from any other view does
     * nothing.
     */
    private final Map<Integer, Action> clickActions;
    private final ResultsContext resultsContext;

    public SearchResultClickBinder(ResultsContext resultsContext, int viewId, final ItineraryActionHandler actionHandler, SocialLoginAvailability visibilityPolicy, final ActionGate condition) {
        this.resultsContext = resultsContext;
        this.clickActions = new HashMap();
        this.viewId = viewId;
        this.actionHandler = actionHandler;
        this.visibilityPolicy = visibilityPolicy;
        this.clickActions.put(Integer.valueOf(viewId), new Action() {
            @Override
            public final void execute() {
                // The gate is asked on every click, not once at binding, so each click can be
                // allowed or blocked separately.
                if (condition.canProceed()) {
                    actionHandler.handleClick();
                }
            }
        });
    }

    @Override
    public final void onViewCreated(ViewFinder finder, ExtraBundle extras) {
        super.onViewCreated(finder, extras);
        View view = finder.findView(this.viewId);
        if (view != null) {
            // 0 and 8 are View.VISIBLE and View.GONE. The policy is checked only here, so a later
            // change in availability shows only when the view is created again.
            view.setVisibility(this.visibilityPolicy.isAvailable() ? 0 : 8);
            view.setOnClickListener(this);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, IntentStore itineraryItem) {
        // The handler gets the plain Intent taken out of the IntentStore.
        this.actionHandler.onActivityResult(this.resultsContext, requestCode, resultCode, itineraryItem.getIntent());
    }

    @Override
    public final void onShow() {
        this.actionHandler.onShow(this.resultsContext);
    }

    @Override
    public final void onHide() {
        this.actionHandler.onHide(this.resultsContext);
    }

    @Override
    public final void onClick(View view) {
        // Looked up by the clicked view's id. An id with no entry gives null and is ignored.
        Action delegate = this.clickActions.get(Integer.valueOf(view.getId()));
        if (delegate != null) {
            delegate.execute();
        }
    }
}
