package net.brasaro.social;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What a sign-in sends: the provider's name and its credential entries (e.g. "Email" and
 * "Password", or "Email" and "FacebookToken").
 */
public final class AuthCredentials {
    private final String provider;
    private final Map<String, String> values;

    public AuthCredentials(String provider, Map<String, String> values) {
        this.provider = provider;
        this.values = Collections.unmodifiableMap(new HashMap<String, String>(values));
    }

    /**
     * An email and password account's credentials, sent under the configured provider id.
     */
    public AuthCredentials(String email, String password) {
        this(AccountHost.getOwnProvider(), emailAndPassword(email, password));
    }

    private static Map<String, String> emailAndPassword(String email, String password) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("Email", email);
        values.put("Password", password);
        return values;
    }

    public String provider() {
        return provider;
    }

    public Map<String, String> values() {
        return values;
    }
}
