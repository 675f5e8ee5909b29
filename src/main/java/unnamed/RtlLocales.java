/*
 * Answers whether a locale is written right to left, as 1 or 0 rather than a boolean. It asks
 * ScriptLookup for the script of the locale's likely full form and treats Arabic and Hebrew
 * scripts as right to left. When no script is found, it uses the direction of the first character
 * of the locale's own display name.
 */
package unnamed;

import java.util.Locale;

public final class RtlLocales {
    public static final Locale EMPTY_LOCALE = new Locale("", "");
    private static String arabicScript = "Arab";
    private static String hebrewScript = "Hebr";

    public static int isRtl(Locale locale) {
        // A null locale and the empty locale answer 0 without any lookup.
        if (locale != null && !locale.equals(EMPTY_LOCALE)) {
            byte directionality;
            String languageTag = locale.toString();
            String likelyLocale = ScriptLookup.addLikelySubtags(languageTag);
            String script = ScriptLookup.getScript(likelyLocale);
            if (script == null) {
                // no script known: judge by the first character of the locale's own display name
                switch (Character.getDirectionality(locale.getDisplayName(locale).charAt(0))) {
                    // These values are Character.DIRECTIONALITY_RIGHT_TO_LEFT and
                    // DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC.
                    case (byte) 1:
                    case (byte) 2:
                        return 1;
                    default:
                        directionality = (byte) 0;
                        break;
                }
                return directionality;
            } else if (script.equalsIgnoreCase(arabicScript) || script.equalsIgnoreCase(hebrewScript)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
