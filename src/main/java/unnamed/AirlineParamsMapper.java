/*
 * Maps a JourneySearchResult to event parameters by extracting its airline strings and putting
 * them under outbound_airline and, when non-empty, return_airline.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.api.searchresults.JourneySearchResult;

public final class AirlineParamsMapper implements EventParamsMapper {
    private final AirlineExtractor airlineExtractor;

    public AirlineParamsMapper(AirlineExtractor airlineExtractor) {
        this.airlineExtractor = airlineExtractor;
    }

    @Override
    public Map<Object, Object> toParams(Object o) {
        // Any other type fails this cast; ParamCollector calls this only for objects whose exact
        // class is registered for this mapper.
        JourneySearchResult searchResult = (JourneySearchResult) o;

        AirlineInfo airlineInfo = airlineExtractor.extractAirlines(searchResult);

        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("outbound_airline", airlineInfo.outboundAirline);

        // An empty return string leaves the return_airline key out entirely, while the outbound
        // key is always put.
        if (!airlineInfo.returnAirline.isEmpty()) {
            params.put("return_airline", airlineInfo.returnAirline);
        }

        return params;
    }
}
