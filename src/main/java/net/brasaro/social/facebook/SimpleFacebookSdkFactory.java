package net.brasaro.social.facebook;

/**
 * A simple FacebookSdk factory that will produce instances of the default implementation.
 * <br/>
 * Use as:
 * <pre>
 * <code>
 * new SimpleFacebookSdkFactory().newInstance(countryCode, fallbackCountryCode);
 * </code>
 * </pre>
 */
public class SimpleFacebookSdkFactory implements FacebookSdkFactory {

    /**
     * FacebookSdks.initSdk looks this class up by name, so the name and the public no-arg
     * constructor must stay.
     */
    @Override
    public FacebookSdk newInstance(final String countryCode, final String fallbackCountryCode) {
        return new FacebookSdkImpl(countryCode, fallbackCountryCode);
    }

}
