/*
 * Contract for turning a journey search result into the outbound and return airline strings held
 * by an AirlineInfo.
 */
package unnamed;

import net.brasaro.android.api.searchresults.JourneySearchResult;

public interface AirlineExtractor {
    AirlineInfo extractAirlines(JourneySearchResult journeySearchResult);

}
