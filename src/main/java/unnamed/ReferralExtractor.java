/*
 * Contract for deriving the partner name string for a chosen itinerary option.
 */
package unnamed;

import net.brasaro.android.api.model.journeydetails.ItineraryOption;

public interface ReferralExtractor {
    ReferralInfo extractReferral(ItineraryOption itineraryOption);
}
