package unnamed;

import android.icu.util.ULocale;

/**
 * Script look-ups on locale names in the "ar_EG" form, through ICU.
 */
public final class ScriptLookup {
    private ScriptLookup() {
    }

    /**
     * The locale with its likely script and region added: "ar" gives "ar_Arab_EG".
     */
    public static String addLikelySubtags(String locale) {
        return ULocale.addLikelySubtags(new ULocale(locale)).toString();
    }

    /**
     * The script code the locale names ("Arab"), or null when it names none.
     */
    public static String getScript(String locale) {
        String script = new ULocale(locale).getScript();
        return script.isEmpty() ? null : script;
    }
}
