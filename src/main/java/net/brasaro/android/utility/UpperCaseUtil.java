/*
 * Upper-cases text with the locale of the language from LocalizedText, so locale rules apply; for
 * example, Turkish maps "i" to dotted "İ".
 */
package net.brasaro.android.utility;

import android.widget.TextView;

import java.util.Locale;

import net.brasaro.android.api.LocalizedText;

public final class UpperCaseUtil {

    public static void uppercaseView(TextView view) {
        // A null view is ignored.
        if (view != null) {
            String caps = view.getText().toString().toUpperCase(new Locale(LocalizedText.getLanguage()));
            view.setText(caps.subSequence(0, caps.length()));
        }
    }

    public static String uppercase(String text) {
        return text.toUpperCase(new Locale(LocalizedText.getLanguage()));
    }
}
