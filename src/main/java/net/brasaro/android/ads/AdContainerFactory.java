/*
 * Creates fixed-size, banner and scaled ad containers.
 */
package net.brasaro.android.ads;

public interface AdContainerFactory {
    AdContainer createFixedSize();

    AdContainer createBanner();

    AdContainer createScaled();
}
