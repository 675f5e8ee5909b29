package unnamed;

import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Text that may carry simple HTML markup (for example bold parts), kept whole so that it can be
 * shortened again for each width.
 */
public final class TruncatableText {

    private final CharSequence fullText;

    public TruncatableText(String text) {
        this.fullText = Html.fromHtml(text == null ? "" : text);
    }

    public CharSequence getFullText() {
        return fullText;
    }

    /**
     * The full text when it fits the width, otherwise the text cut with an ellipsis at the end,
     * keeping its styling.
     */
    public CharSequence truncate(TextPaint paint, int width) {
        return TextUtils.ellipsize(fullText, paint, Math.max(width, 0), TextUtils.TruncateAt.END);
    }
}
