/*
 * Hook that adds settings to Google Mobile Ads search and DoubleClick request builders.
 */
package net.brasaro.android.ads;

public interface AdRequestConfigurator {

    void configureSearchRequest(com.google.android.gms.ads.search.SearchAdRequest.Builder adRequestBuilder);

    void configureDoubleClickRequest(com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder doubleClickAdRequestBuilder);

}
