/*
 * Supplies the privacy policy and terms of service addresses that LegalLinkController opens.
 */
package unnamed;

public interface LegalUrlSource {
    String getPrivacyPolicyUrl();

    String getTermsOfServiceUrl();
}
