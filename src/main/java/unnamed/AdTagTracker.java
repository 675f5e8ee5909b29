/*
 * Forwards app events to the static com.AdX.tag.a API through EventSink, using the Context given
 * at construction for every call. The appId methods share one call order: b(context), then a("a",
 * appId), then one or two value calls, and last a single-int call whose argument differs per
 * method (0, 3, 2, 5 or 1). The two methods taking only strings instead make one call that takes
 * the context as its first argument.
 */
package unnamed;

import android.content.Context;

/**
 * Handles tracking of events to AdTag.
 */
public final class AdTagTracker implements EventSink {

    /**
     * Passed to b before each appId sequence, and as the first argument of the string-based calls.
     */
    private Context context;

    public AdTagTracker(Context context) {
        this.context = context;
    }

    @Override
    public void track(String category, String action, String label, String params) {
        com.AdX.tag.a.a(context, category, action, label, params);
    }

    @Override
    public void track(int appId) {
        com.AdX.tag.a.b(context);
        // This two-call prefix opens every appId method below; what follows it and the closing
        // single-int value differ per method.
        com.AdX.tag.a.a("a", appId);
        com.AdX.tag.a.a(0);
    }

    @Override
    public void track(int appId, String buttonLabel) {
        com.AdX.tag.a.b(context);
        com.AdX.tag.a.a("a", appId);
        com.AdX.tag.a.a(buttonLabel);
        com.AdX.tag.a.a(3);
    }

    @Override
    public void trackOnce(int appId, String page) {
        com.AdX.tag.a.b(context);
        com.AdX.tag.a.a("a", appId);
        com.AdX.tag.a.a(2, page);
        com.AdX.tag.a.a(2);
    }

    @Override
    public void track(int appId, String action, String brand, int eventId, float eventValue) {
        com.AdX.tag.a.b(context);
        com.AdX.tag.a.a("a", appId);
        com.AdX.tag.a.a(10, brand);
        com.AdX.tag.a.a(action, eventValue, eventId);
        com.AdX.tag.a.a(5);
    }

    /**
     * Records deep links that were launched in the app.
     */
    @Override
    public void track(String actionBviouContext) {
        // Uses the fixed event name "DeepLinkLaunch", with the argument as the second value and an
        // empty third value.
        com.AdX.tag.a.a(context, "DeepLinkLaunch", actionBviouContext, "");
    }

    @Override
    public void track(int appId, String pageNumber, String pageTypeKey) {
        com.AdX.tag.a.b(context);
        com.AdX.tag.a.a("a", appId);
        com.AdX.tag.a.a(7, pageNumber);
        // Unlike trackTimed, which calls only a(7, pageNumber), this also calls a(8, pageTypeKey)
        // before the closing a(1).
        com.AdX.tag.a.a(8, pageTypeKey);
        com.AdX.tag.a.a(1);
    }

    @Override
    public void trackTimed(int appId, String pageNumber) {
        com.AdX.tag.a.b(context);
        com.AdX.tag.a.a("a", appId);
        com.AdX.tag.a.a(7, pageNumber);
        com.AdX.tag.a.a(1);
    }
}
