/*
 * Opens the privacy policy or the terms of service by asking the URL source for the address and
 * passing it to the web navigator. With LegalUrlProvider the URL is rebuilt on each call, so a
 * country change between calls is picked up.
 */
package unnamed;

public final class LegalLinkController {
    private WebNavigator webNavigator;
    private final LegalUrlSource urlSource;

    public LegalLinkController(WebNavigator webNavigator, LegalUrlSource urlSource) {
        this.webNavigator = webNavigator;
        this.urlSource = urlSource;
    }

    public final void openPrivacyPolicy() {
        this.webNavigator.openUrl(this.urlSource.getPrivacyPolicyUrl());
    }

    public final void openTermsOfService() {
        this.webNavigator.openUrl(this.urlSource.getTermsOfServiceUrl());
    }
}
