package unnamed;

import android.content.Intent;

import java.util.List;

/**
 * Passes a deeplink to the first handler that accepts its path, then applies
 * the campaign parameters
 */
public final class DeeplinkRouter {

	private final CampaignParameterApplier applier;
	private final List<DeeplinkHandler> handlers;

	public DeeplinkRouter(CampaignParameterApplier applier, List<DeeplinkHandler> handlers) {
		this.handlers = handlers;
		this.applier = applier;
	}

	public final void route(Intent intent, String dataString) {
		if (dataString == null) {
			return;
		}
		String[] dataStringArray = dataString.split("[:,?]");
		String uriPath = "";
		// With no separator the path stays empty.
		if (dataStringArray.length > 1) {
			uriPath = dataStringArray[1];
		}
		if (uriPath.startsWith("//")) {
			uriPath = uriPath.substring(2);
		}

		// Only the first matching handler runs; with no match, the intent is left unchanged.
		for (DeeplinkHandler handler : handlers) {
			if (handler.canHandle(uriPath)) {
				boolean handled = handler.handle(intent, dataString);
				applier.applyCampaignParams(intent, dataString, handled);
				break; // we found a handler, we should be done
			}
		}
	}

}
