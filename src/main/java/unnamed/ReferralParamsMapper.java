/*
 * Maps an ItineraryOption to a single referral_name parameter from the extracted partner string.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.api.model.journeydetails.ItineraryOption;

public final class ReferralParamsMapper implements EventParamsMapper {
    private final ReferralExtractor referralExtractor;

    public ReferralParamsMapper(ReferralExtractor referralExtractor) {
        this.referralExtractor = referralExtractor;
    }

    @Override
    public Map<Object, Object> toParams(Object o) {
        ItineraryOption itineraryOption = (ItineraryOption) o;
        ReferralInfo info = referralExtractor.extractReferral(itineraryOption);

        Map<Object, Object> params = new HashMap<Object, Object>();
        // For a multi-partner option this value is the ';'-joined list of agent names, one per
        // booking item.
        params.put("referral_name", info.referral);
        return params;
    }
}
