/*
 * Sends one event through the shared AnalyticsDispatcher and then records it as a breadcrumb, so
 * events also reach BreadcrumbStore once that store exists.
 */
package unnamed;

public final class Analytics {

    public static void trackEvent(String category, String action, String label) {
        ErrorCode code = ErrorCode.create(
                category,
                action,
                label);
        AnalyticsDispatcher.getInstance().sendEvent(code);
        BreadcrumbStore.recordBreadcrumb("(" + code.category() + ", " + code.action() + ", " + code.label() + ")");
    }
}
