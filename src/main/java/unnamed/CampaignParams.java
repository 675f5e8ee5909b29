/*
 * Splits a campaign name at its first dot, or at its first "::" when it has no dot, into source
 * and campaign. Both are stored, with the fixed medium AdCampaign, as the string form of a
 * ParameterMap. A null name, or one with neither separator, gives an empty string.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class CampaignParams {

    private final String campaignParams;

    public CampaignParams(String campaignName) {

        String params = "";

        if (campaignName != null
                && (campaignName.contains(".") || campaignName.contains("::"))) {
            // A dot wins whenever both separators appear: "google.summer::x" gives source "google"
            // and campaign "summer::x".
            int sourceIndex = campaignName.indexOf(".");
            int campaignIndex = sourceIndex + 1;

            // Reached only for a "::" name without a dot; "email::spring" gives source "email" and
            // campaign "spring".
            if (sourceIndex == -1) {
                sourceIndex = campaignName.indexOf("::");
                campaignIndex = sourceIndex + 2;
            }

            String utmSource = campaignName.substring(0, sourceIndex).trim();
            String utmCampaign = campaignName.substring(campaignIndex, campaignName.length()).trim();

            Map<String, String> map = new HashMap<>();
            map.put("utm_campaign", utmCampaign);
            map.put("utm_source", utmSource);
            map.put("utm_medium", "AdCampaign");

            params = new ParameterMap(map).toString();
        }

        this.campaignParams = params;
    }

    public String getCampaignParams() {
        return campaignParams;
    }
}
