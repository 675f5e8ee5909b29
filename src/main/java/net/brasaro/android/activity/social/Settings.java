package net.brasaro.android.activity.social;

/**
 * The account screens' legal pages.
 */
final class Settings {
    static final String TERMS_URL = "http://www.brasaro.net/termsofservice.aspx";
    static final String PRIVACY_POLICY_URL = "http://www.brasaro.net/privacypolicy.aspx";

    private Settings() {
    }
}
