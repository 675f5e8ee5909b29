/*
 * Persists watched searches as a single JSON string in a StringStore and rebuilds them from it.
 * save maps each WatchedSearch onto a WatchData DTO, turning places into node codes, dates into
 * epoch milliseconds and cabin class into text, then writes the whole list in one call; load
 * reverses this, asking the SourceProvider for a fresh Search per entry and the PlaceRepository to
 * turn node codes back into places. Missing prices and an unset update time are omitted on save
 * and restored as the WatchedSearch sentinels on load, so a round trip keeps them identical.
 */
package unnamed;

import com.solvito.util.FlexibleDate;
import com.solvito.util.LogTags;
import com.solvito.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.PlaceRepository;
import net.brasaro.android.api.model.Search;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;

/**
 * {@code WatchStore} implementation storing the watches as JSON
 */
public final class JsonWatchStore implements WatchStore {

    private static final String logTag = LogTags.create("flightapp", JsonWatchStore.class);
    private final StringStore storage;
    private final PlaceRepository placeRepository;
    private final SourceProvider searchFactory;

    public JsonWatchStore(StringStore storage, PlaceRepository placeRepository, SourceProvider searchFactory) {
        this.storage = storage;
        this.placeRepository = placeRepository;
        this.searchFactory = searchFactory;
    }

    @Override
    public final void save(List<WatchedSearch> watches) {
        List<WatchData> dto = new ArrayList<WatchData>();

        ObjectMapper mapper = new ObjectMapper();
        // NON_NULL inclusion drops null fields, so absent prices and an unset updatedAt are left
        // out of the JSON and come back null when read.
        mapper.setSerializationConfig(mapper.getSerializationConfig().withSerializationInclusion(JsonSerialize.Inclusion.NON_NULL));
        for (WatchedSearch watch : watches) {
            WatchData data = new WatchData();
            Search search = watch.search;
            // When a watch has no search, its DTO keeps the default SearchData, whose strings are
            // null and numbers zero.
            if (search != null) {
                data.search.originNodeCode = search.getOrigin().nodeCode;
                data.search.destinationNodeCode = search.getDestination().nodeCode;
                // Dates are stored as epoch milliseconds and rebuilt with FlexibleDate
                // on load.
                data.search.outboundDate = search.getOutboundDate().getDate().getTime();
                data.search.inboundDate = search.getInboundDate().getDate().getTime();
                // load feeds this flag back into setReturn, so the value round-trips unchanged.
                data.search.isDirect = search.isReturn();
                data.search.adults = search.getPassengers().getAdults();
                data.search.children = search.getPassengers().getChildren();
                data.search.infants = search.getPassengers().getInfants();
                // Stored as its toString text and parsed back with CabinClass.fromString in load.
                data.search.cabinClass = search.getCabinClass().toString();
            }
            data.searchId = watch.searchId;
            // UNSET_DATE is left out, leaving updatedAt null; load maps null back to UNSET_DATE.
            if (!watch.updatedAt.equals(WatchedSearch.UNSET_DATE)) {
                data.updatedAt = watch.updatedAt.getTime();
            }

            WatchedSearch.Price price = watch.currentPrice;
            // NO_PRICE belongs to an anonymous subclass of Price, and Price.equals requires equal
            // classes, so this test matches only the sentinel itself, never a real price of zero.
            if (price != null && !price.equals(WatchedSearch.NO_PRICE)) {
                data.currentPrice = new WatchData.PriceData();
                data.currentPrice.price = price.price;
                data.currentPrice.checkedOn = price.checkedOn.getTime();
                data.currentPrice.currency = price.currency;
                data.currentPrice.language = price.language;
                data.currentPrice.billingCountry = price.billingCountry;
            }
            price = watch.lastPrice;
            if (price != null && !price.equals(WatchedSearch.NO_PRICE)) {
                data.lastPrice = new WatchData.PriceData();
                data.lastPrice.price = price.price;
                data.lastPrice.checkedOn = price.checkedOn.getTime();
                data.lastPrice.currency = price.currency;
                data.lastPrice.language = price.language;
                data.lastPrice.billingCountry = price.billingCountry;
            }
            dto.add(data);
        }
        try {
            storage.setValue(mapper.writeValueAsString(dto));
        } catch (Exception e) {
            // nothing is saved when serialisation fails
        }
    }

    @Override
    public final List<WatchedSearch> load() {
        List<WatchedSearch> result = new ArrayList<WatchedSearch>();
        String value = storage.getValue();
        // A stored value that StringUtils treats as empty yields an empty list without parsing.
        if (!StringUtils.isEmpty(value)) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                // The anonymous TypeReference keeps the element type so Jackson builds WatchData
                // objects instead of generic maps.
                List<WatchData> dto = (List<WatchData>) (List) mapper.readValue(value, new TypeReference<ArrayList<WatchData>>(){});
                for (WatchData watchData : dto) {
                    // Each entry gets its own Search from the factory, which is then filled field
                    // by field.
                    Search search = searchFactory.getSearch();
                    search.setOrigin(placeRepository.getPlace(watchData.search.originNodeCode));
                    search.setDestination(placeRepository.getPlace(watchData.search.destinationNodeCode));
                    search.setOutboundDate(new FlexibleDate(watchData.search.outboundDate));
                    search.setInboundDate(new FlexibleDate(watchData.search.inboundDate));
                    search.setReturn(watchData.search.isDirect);
                    search.setPassengers(new Passengers(watchData.search.adults, watchData.search.children, watchData.search.infants));
                    search.setCabinClass(Search.CabinClass.fromString(watchData.search.cabinClass));
                    // The sentinel object itself is used, not an equal copy, because WatchManager
                    // and WatchListPresenter test prices against NO_PRICE by identity.
                    WatchedSearch.Price cp = WatchedSearch.NO_PRICE;
                    if (watchData.currentPrice != null) {
                        cp = new WatchedSearch.Price(new Date(watchData.currentPrice.checkedOn),
                                watchData.currentPrice.price,
                                watchData.currentPrice.billingCountry,
                                watchData.currentPrice.currency,
                                watchData.currentPrice.language);
                    }
                    WatchedSearch.Price lp = WatchedSearch.NO_PRICE;
                    if (watchData.lastPrice != null) {
                        lp = new WatchedSearch.Price(new Date(watchData.lastPrice.checkedOn),
                                watchData.lastPrice.price,
                                watchData.lastPrice.billingCountry,
                                watchData.lastPrice.currency,
                                watchData.lastPrice.language);
                    }

                    Date updatedAt = WatchedSearch.UNSET_DATE;
                    if (watchData.updatedAt != null) {
                        updatedAt = new Date(watchData.updatedAt);
                    }
                    result.add(new WatchedSearch(search, watchData.searchId, cp, lp, updatedAt));
                }

            } catch (Exception e) {
                // the watches read before the failure are returned
            }
        }
        return result;
    }
}
