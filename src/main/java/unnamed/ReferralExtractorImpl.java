/*
 * Builds the referral string from partner agent names: one name for a single-partner option,
 * otherwise one name per booking item, joined with ';'.
 */
package unnamed;

import com.solvito.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;

public final class ReferralExtractorImpl implements ReferralExtractor {

    @Override
    public ReferralInfo extractReferral(ItineraryOption itineraryOption) {

        List<String> partnerNames = new ArrayList<String>();

        if (itineraryOption.hasSinglePartner()) {
            partnerNames.add(itineraryOption.getAgent().getName());
        } else {
            // Names are taken in booking-item order and duplicates are kept, so two items from the
            // same agent list that name twice.
            for (ItineraryBookingItem item : itineraryOption.getBookingItems()) {
                partnerNames.add(item.getAgent().getName());
            }
        }
        String partnerName = StringUtils.join(partnerNames, ";");

        return new ReferralInfo(partnerName);
    }
}
