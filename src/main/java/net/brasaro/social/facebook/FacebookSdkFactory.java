package net.brasaro.social.facebook;

/**
 * Factory for creating Facebook SDK implementations
 */
public interface FacebookSdkFactory {

    /**
     * Builds an SDK whose app id is picked from countryCode first, then fallbackCountryCode.
     */
    FacebookSdk newInstance(String countryCode, String fallbackCountryCode);

}
