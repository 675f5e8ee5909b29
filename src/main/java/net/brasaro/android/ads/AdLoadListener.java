/*
 * Receives the outcome of an ad load, together with the ad that finished.
 */
package net.brasaro.android.ads;

public interface AdLoadListener {

    void onAdFailed(Ad ad);

    void onAdLoaded(Ad ad);
}
