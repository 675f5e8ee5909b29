/*
 * Reports deeplink outcomes to Analytics with "Deeplinking" first; success and failure pass a
 * fixed action plus the source, while trackEvent passes its own two arguments second and third.
 */
package unnamed;

public final class DeeplinkAnalyticsTracker implements DeeplinkTracker {
	@Override
	public void trackFailure(String externalSource) {
		Analytics.trackEvent("Deeplinking", "DeeplinkLaunchFailure", externalSource);
	}

	@Override
	public void trackSuccess(String externalSource) {
		Analytics.trackEvent("Deeplinking", "DeeplinkLaunchSuccess", externalSource);
	}

	@Override
	public void trackEvent(String category, String action) {
		Analytics.trackEvent("Deeplinking", category, action);
	}
}
