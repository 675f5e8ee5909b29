/*
 * Constants for the account screens' terms-of-service and privacy-policy addresses; the private
 * constructor stops instances.
 */
package net.brasaro.android.activity.social;

/**
 * The account screens' legal pages.
 */
public final class Settings {
    public static final String TERMS_URL = "http://www.brasaro.net/termsofservice.aspx";
    public static final String PRIVACY_POLICY_URL = "http://www.brasaro.net/privacypolicy.aspx";

    private Settings() {
    }
}
