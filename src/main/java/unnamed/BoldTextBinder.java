/*
 * Looks up a string resource through the resolver and shows it on a TextView inside bold tags
 * parsed as HTML. A null view is skipped, and null text clears the view.
 */
package unnamed;

import android.text.Html;
import android.widget.TextView;

/**
 * Binds text in bold.
 */
public final class BoldTextBinder implements TextBinder {

    private final ResourceProvider stringResolver;

    public BoldTextBinder(ResourceProvider stringResolver) {
        this.stringResolver = stringResolver;
    }

    @Override
    public void bindTextResource(TextView textView, int stringResourceId) {
        String text = stringResolver.getString(stringResourceId);
        bindText(textView, text);
    }

    @Override
    public void bindText(TextView textView, String text) {
        if (textView != null) {
            if (text == null) {
                textView.setText("");
            } else {
                // The text is joined into the markup as it is, so tags inside it are parsed too:
                // "a<i>b</i>" shows b in bold italics.
                textView.setText(Html.fromHtml("<b>" + text + "</b>"));
            }
        }
    }
}
