/*
 * Adapts Android text services to the TextFormatter interface: dates go through the shared
 * DateFormatHelper, HTML is stripped with Html.fromHtml, and highlighting wraps every
 * case-insensitive match of a term in a font tag. The compiled highlight pattern is cached in
 * static fields of DateFormatHelper.
 */
package unnamed;

import android.content.Context;
import android.text.Html;

import java.util.Date;
import java.util.regex.Pattern;

import net.brasaro.android.R;

public final class AndroidTextFormatter implements TextFormatter {

    private final Context context;

    public AndroidTextFormatter(Context context) {
        this.context = context;
    }

    @Override
    public final String formatDate(Date date) {
        return DateFormatHelper.formatDate(date, context);
    }

    @Override
    public final String stripHtml(String str) {
        return Html.fromHtml(str).toString();
    }

    @Override
    public final String highlight(String text, String highlight, String color) {
        Context context = this.context;

        // A null or empty term returns the text unchanged, with no colour lookup and no pattern
        // built.
        if ((highlight != null) && (!highlight.equals(""))) {
            if (color == null) {
                color = context.getResources().getString(R.color.destination_search_highlight);
                // A 9-character colour string keeps only its last six characters behind a new '#',
                // so "#ff112233" becomes "#112233".
                if ((color != null) && (color.length() == 9)) {
                    color = "#" + color.substring(3);
                }
            }

            String spanFormat = "<font color=\"" + color + "\">$0</font>";
            Pattern pattern;
            // The previous term's compiled pattern is reused when the term repeats, so typing over
            // the same term avoids recompiling.
            if ((highlight.equals(DateFormatHelper.lastHighlight)) && (DateFormatHelper.lastPattern != null)) {
                pattern = DateFormatHelper.lastPattern;
            } else {
                // The flag value 2 is Pattern.CASE_INSENSITIVE, and quoting makes regex characters
                // in the term match literally.
                pattern = Pattern.compile(Pattern.quote(highlight), 2);
                DateFormatHelper.lastHighlight = highlight;
                DateFormatHelper.lastPattern = pattern;
            }
            // "$0" puts back each match as found, so the original casing of the text is kept
            // inside the tag.
            text = pattern.matcher(text).replaceAll(spanFormat);
        }

        return text;
    }
}
