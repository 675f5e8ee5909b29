/*
 * Declares a yes-or-no test of whether a locale can be used.
 */
package unnamed;

import java.util.Locale;

public interface LocaleSupportCheck {
    boolean isSupported(Locale locale);
}
