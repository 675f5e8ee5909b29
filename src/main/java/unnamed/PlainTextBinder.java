/*
 * Looks up a string resource through the resolver and sets it on a TextView unchanged. A null view
 * is skipped, and null text becomes an empty string, as in BoldTextBinder but without markup.
 */
package unnamed;

import android.widget.TextView;

/**
 * Binds plain text.
 */
public final class PlainTextBinder implements TextBinder {

    private final ResourceProvider stringResolver;

    public PlainTextBinder(ResourceProvider stringResolver) {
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
                textView.setText(text);
            }
        }
    }
}
