/*
 * Request configurator that changes requests only in test mode. For both search and DoubleClick
 * builders, it passes b.a_4 and then this device's id from DeviceIdProvider to the builder's a
 * methods. Outside test mode, both builders are left unchanged.
 */
package net.brasaro.android.ads;

import android.content.Context;

import com.solvito.util.LogTags;

import unnamed.DeviceIdProvider;

public class SearchAdConfigurator implements AdRequestConfigurator {

    private static final String TAG = LogTags.create("flightapp", SearchAdConfigurator.class);

    private final Context context;
    private final AdTestSettings testSettings;

    public SearchAdConfigurator(Context context, AdTestSettings testSettings) {
        this.context = context;
        this.testSettings = testSettings;
    }

    @Override
    public final void configureSearchRequest(com.google.android.gms.ads.search.SearchAdRequest.Builder adRequest) {
        if (testSettings.isTestMode()) {
            adRequest.a(com.google.android.gms.ads.b.a_4);
            // add test device ids
            final String id = new DeviceIdProvider(context).getDeviceId();
            final String message = "passing up adrequest.addTestDevice(%s)";
            String.format(message, id);
            adRequest.a(id);
        }
    }

    @Override
    public final void configureDoubleClickRequest(com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder doubleClickAdRequestBuilder) {
        // Same steps as configureSearchRequest, applied to the DoubleClick builder.
        if (testSettings.isTestMode()) {
            doubleClickAdRequestBuilder.a(com.google.android.gms.ads.b.a_4);
            // add test device ids
            final String id = new DeviceIdProvider(context).getDeviceId();
            final String message = "passing up adrequest.addTestDevice(%s)";
            String.format(message, id);
            doubleClickAdRequestBuilder.a(id);
        }
    }

}
