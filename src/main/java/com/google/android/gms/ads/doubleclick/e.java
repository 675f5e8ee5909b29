/*
 * Callback taking a source plus name and data strings, returning a boolean.
 */
package com.google.android.gms.ads.doubleclick;

public interface e {
    boolean a(c source, String name, String data);
}
