package net.brasaro.android.api.model;

import java.util.Date;

/**
 * A cookie as the app keeps it: name, value, the domain and ports it is sent to, and when it
 * expires (null: at the end of the session).
 */
public final class CookieInfo {
    public final String name;
    public final String value;
    public final String domain;
    public final int[] ports;
    public final Date expiryDate;

    public CookieInfo(String name, String value, String domain, int[] ports, Date expiryDate) {
        this.name = name;
        this.value = value;
        this.domain = domain;
        this.ports = ports;
        this.expiryDate = expiryDate;
    }
}
