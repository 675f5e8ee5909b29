package unnamed;

import android.content.Intent;

/**
 * Responsible for handling the deeplink in the route path
 */
public interface DeeplinkHandler {
	boolean canHandle(String uriPath);
	/**
	 * Returns false when the deeplink could not be applied; the router then flags errors.
	 */
	boolean handle(Intent intent, String dataString);
}
