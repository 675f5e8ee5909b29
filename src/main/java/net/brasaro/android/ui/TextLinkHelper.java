/*
 * Fills one TextView either with plain text or with its current text, the first occurrence of a
 * substring underlined and clickable. A tap on that part runs a callback. setTextView must come
 * before any other call, since each one uses the stored view.
 */
package net.brasaro.android.ui;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import net.brasaro.android.api.delegates.Action;

public final class TextLinkHelper implements TextLinkView {
    private TextView textView;

    @Override
    public final void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void setPlainText(String text) {
        this.textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * The listener receives the managed TextView as the clicked view. A null listener makes the
     * link do nothing.
     */
    public final void setLinkText(String linkText, final View.OnClickListener listener) {
        setLinkText(linkText, new Action() {
            @Override
            public void execute() {
                if (listener != null) {
                    listener.onClick(textView);
                }
            }
        });
    }

    public final void setLinkText(String linkText, final Runnable runnable) {
        setLinkText(linkText, new Action() {
            @Override
            public void execute() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public final void setLinkText(String linkText, final Action callback) {
        // Works on the text already in the view, so the text has to be set first. If linkText does
        // not occur, the text is set back unchanged, yet the movement method is still installed.
        CharSequence message = this.textView.getText();
        if (message != null) {
            String text = message.toString();
            if (text.contains(linkText)) {
                int clickStart = text.indexOf(linkText);
                SpannableString buttonText = new SpannableString(message);
                buttonText.setSpan(new UnderlineSpan(), clickStart, clickStart + linkText.length(), 0);
                buttonText.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (callback != null) {
                            callback.execute();
                        }
                    }
                }, clickStart, clickStart + linkText.length(), 0);
                message = buttonText;
            }
        }

        this.textView.setText(message, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what routes taps on the ClickableSpan to its onClick.
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
