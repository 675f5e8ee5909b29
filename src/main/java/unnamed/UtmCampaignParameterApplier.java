/*
 * Parses the deeplink URL and acts on the handling result. On success it copies campaign data into
 * the intent: all three utm parameters as one serialized ParameterMap, or else an associateId as
 * the referrer. On failure it only flags that the search has errors.
 */
package unnamed;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class UtmCampaignParameterApplier implements CampaignParameterApplier {

	private final UrlParser urlParser;

	public UtmCampaignParameterApplier(UrlParser urlParser) {
		this.urlParser = urlParser;
	}


	@Override
	public void applyCampaignParams(Intent intent, String url, boolean result) {
		// Parsing happens before the result check, so it runs even when the result is false.
		UrlParameters params = urlParser.parse(url);
		if (result) {
			// All three are required. Example: utm_campaign and utm_source without utm_medium fall
			// through to the associateId check, and with no associateId either nothing is added.
			if (params.has("utm_campaign") && params.has("utm_medium") && params.has("utm_source")) {
				Map<String, String> campaignParameters = new HashMap<String, String>();
				campaignParameters.put("utm_campaign", params.get("utm_campaign"));
				campaignParameters.put("utm_medium", params.get("utm_medium"));
				campaignParameters.put("utm_source", params.get("utm_source"));
				ParameterMap map = new ParameterMap(campaignParameters);
				intent.putExtra("EXTRA_CAMPAIGN_PARAMETER", map.toString());
			} else if (params.has("associateId")) {
				intent.putExtra("EXTRA_REFERRER_PARAMETER", params.get("associateId"));
			}
		} else {
			intent.putExtra("EXTRA_SEARCH_HAS_ERRORS", true);
		}
	}
}
