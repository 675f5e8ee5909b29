/*
 * Builds legal page URLs from two fixed base addresses. For country CN it uses the China base with
 * only the page and the anchor. Any other country uses the global base, with locale and market
 * query parameters read from the settings on each call, followed by the anchor.
 */
package unnamed;

public final class LegalUrlProvider implements LegalUrlSource {
    private String anchor;
    private String chinaBaseUrl;
    private final String countryCode;
    private String globalBaseUrl;
    private String privacyPath;
    private LocaleInfo2 settings;
    private String termsPath;

    public LegalUrlProvider(LocaleInfo2 settings) {
        this.countryCode = "CN";
        this.chinaBaseUrl = "http://www.travel-cn.example/";
        this.globalBaseUrl = "http://www.travel.example/";
        this.privacyPath = "privacypolicy.aspx";
        this.termsPath = "termsofservice.aspx";
        this.anchor = "#yui-main";
        this.settings = settings;
    }

    @Override
    public final String getPrivacyPolicyUrl() {
        // The literal comes first in equals, so a null country does not throw here and takes the
        // global branch.
        if ("CN".equals(this.settings.getCountry())) {
            return this.chinaBaseUrl + this.privacyPath + this.anchor;
        }
        // With language tag en-GB and country GB, the global base is followed by
        // privacypolicy.aspx?locale=en-GB&market=GB#yui-main. The anchor has to come after the
        // query.
        return this.globalBaseUrl + this.privacyPath + buildLocaleQuery() + buildMarketQuery() + this.anchor;
    }

    @Override
    public final String getTermsOfServiceUrl() {
        if ("CN".equals(this.settings.getCountry())) {
            return this.chinaBaseUrl + this.termsPath + this.anchor;
        }
        return this.globalBaseUrl + this.termsPath + buildLocaleQuery() + buildMarketQuery() + this.anchor;
    }

    private String buildLocaleQuery() {
        return "?locale=" + this.settings.getLanguageTag();
    }

    /**
     * Starts with & because it always follows the locale query's ?.
     */
    private String buildMarketQuery() {
        return "&market=" + this.settings.getCountry();
    }
}
