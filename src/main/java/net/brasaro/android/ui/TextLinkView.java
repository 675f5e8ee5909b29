package net.brasaro.android.ui;

import android.widget.TextView;

import net.brasaro.android.api.delegates.Action;

/**
 * Interface for something that can display clickable and non-clickable text
 */
public interface TextLinkView {
    /**
     * Sets up the TextLinkView to be controlling the content of the given view
     */
    public void setTextView(TextView textView);

    /**
     * Sets the associated TextView to being a not clickable text string
     */
    public void setPlainText(String text);

    /**
     * Makes the given text within the associated TextView clickable
     * @param listener The listener to be fired when the user taps upon the link
     */
    public void setLinkText(String text, Action listener);
}
