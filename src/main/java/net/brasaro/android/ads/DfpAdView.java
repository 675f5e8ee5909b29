/*
 * DFP publisher ad whose request is targeted with details of the current search. createView builds
 * the PublisherAdView once and sends the first request, and reload sends another request for the
 * same search. configure fills a bundle with language, the origin and destination country, city
 * and airport names, the outbound and inbound months, and the cabin class, then attaches it to the
 * request as network extras. Load results go to the AdLoadListener.
 */
package net.brasaro.android.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.solvito.util.FlexibleDate;
import com.solvito.util.LogTags;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import unnamed.BundleNetworkExtras;

public class DfpAdView extends AdListener implements Ad {
    private static final String TAG = LogTags.forClass("flightapp", DfpAdView.class);

    private final String adUnitId;
    private final Activity activity;
    private final AdRequestConfigurator adRequestConfigurator;
    private PublisherAdView publisherAdView;
    private AdLoadListener adLoadListener;
    private final Search search;

    public static DfpAdView create(Activity activity, Search search, final String flight, AdRequestConfigurator requestConfigurator) {
        return new DfpAdView(activity, search, flight, requestConfigurator);
    }

    private DfpAdView(Activity activity, Search search, final String flight, AdRequestConfigurator adRequestConfigurator) {
        this.search = search;
        this.activity = activity;
        // The unit path ends with the flight argument, so each flight value gets its own ad unit.
        adUnitId = "/YOUR_NETWORK_CODE/Apps/android/Flights/" + flight;
        this.adRequestConfigurator = adRequestConfigurator;
    }

    @Override
    public final boolean isRefreshable() {
        return true;
    }

    @Override
    public final void onPause() {
        if (publisherAdView != null) {
            publisherAdView.b();
        }
    }

    @Override
    public final void onResume() {
        if (publisherAdView != null) {
            publisherAdView.c();
        }
    }

    @Override
    public final void onDestroy() {
        if (publisherAdView != null) {
            publisherAdView.a();
        }
    }

    @Override
    public final String getVendorName() {
        return "DFP";
    }

    @Override
    public final void setLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    @Override
    public final void reload() {

        // Precondition: createView has run, because configure dereferences the view.
        configure(publisherAdView, search);
    }

    @Override
    public final View createView(AdPoint adPoint) throws FailedToCreateAdView {
        // Later calls return the same view without sending a new request.
        if (publisherAdView == null) {
            try {
                publisherAdView = new PublisherAdView(activity);
                publisherAdView.setAdSizes(AdSize.a);
                publisherAdView.setAdUnitId(adUnitId);
            } catch (Exception e) {
                throw new FailedToCreateAdView(e);
            }
            configure(publisherAdView, search);
        }
        return publisherAdView;
    }

    private void configure(PublisherAdView publisherAdView, Search search) {
        // This object is its own listener, so load results arrive at the overrides below.
        publisherAdView.setAdListener(this);

        final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

        final Bundle bundle = new Bundle();
        bundle.putString("lang", SettingsStore.getRefreshedInstance().getLanguageCode());

        if (search != null) {
            // node type 17 marks the destination "everywhere"
            if (search.getDestination() != null && search.getDestination().nodeType != 17) {
                // Keys carry a prefix: "d" for the destination and "o" for the origin, so a
                // destination city lands under "dCity".
                addPlace(bundle, search.getDestination(), "d");
            }
            if (search.getOrigin() != null) {
                addPlace(bundle, search.getOrigin(), "o");
            }
            if (search.getOutboundDate() != null) {
                // Dates use the "o" and "i" prefixes, giving the keys "odate" and "idate".
                addDate(bundle, search.getOutboundDate(), "o");
            }
            // An inbound month is sent only for return searches.
            if (search.isReturn() && search.getInboundDate() != null) {
                addDate(bundle, search.getInboundDate(), "i");
            }
            bundle.putString("cc", search.getCabinClass().name().toLowerCase());
        }

        // The bundle is attached before the configurator sees the builder.
        builder.a(new BundleNetworkExtras(bundle));

        adRequestConfigurator.configureDoubleClickRequest(builder);
        publisherAdView.loadAd(builder.a());
    }

    private void addDate(final Bundle bundle, final FlexibleDate date, final String prefix) {

        if (!date.isAnytime()) {
            // Formatting with the US locale keeps the year-month digits independent of the device
            // locale.
            bundle.putString(prefix + "date", new SimpleDateFormat("yyyy-MM", Locale.US).format(date.getDate()));
        }
    }

    private void addPlace(final Bundle bundle, final Place place, final String prefix) {
        // Node types 15 and 17 set only the country key; type 17 arrives here only as the origin,
        // because the destination check skips it.
        if (place.nodeType == 15 || place.nodeType == 17) {

            // A place matching Place.getEverywhere is sent as the literal "everywhere"; any other
            // place goes through getCountryName, which can give an empty string.
            final String name = place != null && !place.isSameAs(Place.getEverywhere())
                    ? getCountryName(place)
                    : "everywhere";
            bundle.putString(prefix + "Ctry", name);

        } else if (isAirport(place) || isCity(place)) {
            bundle.putString(prefix + "Ctry", getCountryName(place));
            if (isCity(place)) {
                bundle.putString(prefix + "City", place.getName());
            } else if (isAirport(place)) {
                bundle.putString(prefix + "Airp", place.getName());
                Place cityPlace = Place.findById(place.parentId);
                if (cityPlace != null) {
                    bundle.putString(prefix + "City", cityPlace.getName());
                }
            }
        }
    }

    private boolean isAirport(final Place place) {
        return place.nodeType == 11;
    }

    private boolean isCity(final Place place) {
        return place.nodeType == 12;
    }

    private String getCountryName(final Place place) {
        String name = "";
        // A type 15 place uses its own name; other places look up countryId, and an unknown id
        // gives an empty string.
        if (place.nodeType == 15) {
            name = place.getName();
        } else {
            final Place country = Place.findById(place.countryId);
            if (country != null) {
                name = country.getName();
            }
        }
        return name;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // Failures are reported without the error code.
        if (adLoadListener != null) {
            adLoadListener.onAdFailed(this);
        }
    }

    @Override
    public final void a() {
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded(this);
        }

    }

}
