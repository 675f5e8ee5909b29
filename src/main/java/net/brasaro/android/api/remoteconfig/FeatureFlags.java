package net.brasaro.android.api.remoteconfig;

public interface FeatureFlags {
    /**
     * Used to know if codeshare UI should show or not
     */
    boolean isCodeshareEnabled();
    
    /**
     * Used to know if baggage fees disclaimer should be shown or not
     */
    boolean isBaggageFeesDisclaimerEnabled();
}
