package unnamed;

import android.net.Uri;

/**
 * Told of every link the app is opened with, before it is routed.
 */
public interface DeeplinkController {
	void onDeeplink(Uri uri);
}
