/*
 * Callback taking a PublisherAdView plus name and data strings, returning a boolean.
 */
package com.google.android.gms.ads.doubleclick;

public interface d {
    boolean a(PublisherAdView publisherAdView, String name, String data);
}
