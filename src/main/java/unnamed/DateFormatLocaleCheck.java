/*
 * Rejects a locale only when building a yyyy-MM-dd SimpleDateFormat with it throws
 * NullPointerException, as a null locale does.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatLocaleCheck implements LocaleSupportCheck {
    @Override
    public final boolean isSupported(Locale locale) {
        boolean result = true;

        try {
            new SimpleDateFormat("yyyy-MM-dd", locale);
        } catch (NullPointerException e) {
            result = false;
        }

        return result;
    }
}
