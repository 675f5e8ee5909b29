/*
 * Copies campaign data from a URL into an intent, given a result flag.
 */
package unnamed;

import android.content.Intent;

public interface CampaignParameterApplier {
	void applyCampaignParams(Intent intent, String url, boolean result);
}
