/*
 * Declares carrier lookups for one carrier pair or for two carrier lists, with results reported
 * through a CarrierFetchCallback.
 */
package unnamed;

import java.util.List;

import net.brasaro.android.api.model.routedate.Carrier;

public interface CarrierFetcher {
    void fetchCarriers(Carrier carrier, Carrier otherCarrier, CarrierFetchCallback callback);

    void fetchCarriers(List<Carrier> carriers, List<Carrier> otherCarriers, CarrierFetchCallback callback);
}
