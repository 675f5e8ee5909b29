/*
 * Formats dates in the user's 12- or 24-hour clock setting and builds spans that mark every
 * case-insensitive match of a search term. It also owns the static last-term and last-pattern
 * cache that AndroidTextFormatter reads and writes.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;

import com.solvito.android.dateFormatter.DateFormatType;

import java.util.Date;
import java.util.regex.Pattern;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;

public final class DateFormatHelper {

    /**
     * Written by AndroidTextFormatter.highlight together with lastPattern; this class only stores
     * them.
     */
    static String lastHighlight;
    static Pattern lastPattern;

    public static DateFormatType getDateFormatType(Context ctx) {
        // Only the value 12 selects the twelve-hour format; 24 or any other value falls to the
        // 24-hour one.
        switch (SettingsStore.getClockHourFormat(ctx)) {
        case 12: return DateFormatType.TwelveHourTimeFormat;
        default: return DateFormatType.TwentyFourHourTimeFormat;
        }
    }

    public static String formatDate(Date date, Context ctx) {
        return DateFormatter.format(getDateFormatType(ctx), date);
    }

    public static Spanned highlightSpan(Context context, String text,
            String seek) {
        // Null text is treated as empty, so a SpannableString is always returned.
        if (text == null) {
            text = "";
        }

        SpannableString spanText = new SpannableString(text);
        if ((text.equals("")) || (seek == null) || (seek.equals(""))) {
            // Nothing to do here
            return spanText;
        }

        // One style span is built per call and serves as the template that applySpans wraps for
        // each match.
        TextAppearanceSpan span = new TextAppearanceSpan(context,
                R.style.DestinationSearchHighlight);

        /*
         * Highlight all matches, case insensitive
         */
        applySpans(text, seek, spanText, span);

        return spanText;
    }

    private static void applySpans(String text, String seek, SpannableString spanText,
            Object span) {
        int st;

        String spanTextString = text.toLowerCase();
        String lowerSeek = seek.toLowerCase();
        int fromIndex = 0;

        // Both strings are lower-cased so matching ignores case, while spans are still set on the
        // original text.
        while ((st = spanTextString.indexOf(lowerSeek, fromIndex)) != -1) {
            int end = st + seek.length();
            // The search resumes after the match, so matches never overlap: in "aaa", "aa" gives
            // one span at 0 to 2.
            fromIndex = st + seek.length();
            // These are the length changes that lower-casing caused in the term and in the whole
            // text.
            int seekTest = Math.abs(seek.length() - lowerSeek.length());
            int lowerTest = Math.abs(text.length() - spanTextString.length());

            // lower-casing may change string lengths; shift the range back by the difference
            if (lowerSeek.length() != seek.length()) {
                end -= seekTest;
            }

            // The text shift applies only when st is at least that difference; end then moves by
            // lowerTest minus seekTest, since seekTest was already taken off above.
            if ((spanTextString.length() != text.length()) && (st >= lowerTest)) {
                st -= lowerTest;
                end -= lowerTest - seekTest;
            }

            // one span object can only be attached once, so each match gets its own wrapper
            spanText.setSpan(CharacterStyle.wrap((CharacterStyle) span), st, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
