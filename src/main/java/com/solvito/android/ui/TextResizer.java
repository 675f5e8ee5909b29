package com.solvito.android.ui;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.solvito.util.LogTags;

import unnamed.DensityUtils;

/**
 * Shrinks a host's text size one unit at a time until the text fits the available width. At the
 * minimum size it falls back to ellipsizing.
 */
public class TextResizer {

    public interface OnResizeListener {
        void onTextResized(TextResizeHost host);
    }


    private static final String TAG = LogTags.forClass("ExampleApp", TextResizer.class);
    private TextResizeHost host;
    private float minTextSize = 8;
    private float originalTextSize;
    /**
     * Stays negative until resizeText has computed a fitted size.
     */
    private float fittedTextSize = -4;
    private TextView textView;
    private TextPaint paint;
    private OnResizeListener listener;
    private int maxLines = 1;

    private boolean resized;

    public TextResizer(TextResizeHost host) {
        this.host = host;
        textView = host.getTextView();
        // A copy of the view's paint, so measuring at trial sizes does not change the size the
        // view draws with.
        paint = new TextPaint(textView.getPaint());
    }

    /**
     * @return Returns the current fitted size of the text.
     */
    public final float getFittedTextSize() {
        return fittedTextSize;
    }

    protected final void setOriginalTextSize(float originalTextSize) {
        this.originalTextSize = originalTextSize;
    }

    /**
     * Call after the view's typeface or paint changes, or measurements keep using the old copy.
     */
    final void recreatePaint() {
        paint = new TextPaint(textView.getPaint());
    }

    public final void setResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    /**
     * <p>The minimum size to resize the text down to if necessary.</p>
     *
     * <p>Values less than or equal to 0.0 are ignored.</p>
     *
     * @param minTextSize the minimum size to use for resizing
     */
    public final void setMinTextSize(float minTextSize) {

        if (minTextSize <= 0) {
            return;
        }

        this.minTextSize = minTextSize;
    }

    /** Sets the maximum number of lines to use for this TextView */
    public final void setMultiLine(int max) {
        maxLines = max;
    }

    /**
     * @return true if the text was resized by this TextResizer, false otherwise.
     */
    public final boolean isResized() {
        return resized;
    }

    /**
     * Sizes are in pixels, matching TextView.getTextSize, which supplies originalTextSize.
     */
    final void applyTextSize(float textSize, boolean b) {
        host.setResizedTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public final void resizeText() {
        // Shrinks the text size step by step until the text fits the available width.

        // Get the width available for the text
        int availableWidth = textView.getMeasuredWidth() - (textView.getTotalPaddingLeft() + textView.getTotalPaddingRight());

        // Get the text from the TextView and store it
        // CharSequence may be mutable but we don't care
        CharSequence text = textView.getText();

        // If the text is null or empty, or there is no width,
        // then we don't perform any calculations
        if (text == null || text.length() == 0 || availableWidth <= 0) {
            return;
        }

        // Zero means no original size was set, so the first call captures the view's size. Later
        // calls start from it rather than from the already shrunk size.
        if (originalTextSize == 0) {
            // Start from the TextView's current text size.
            originalTextSize = textView.getTextSize();
        }

        // Get the text size currently applied to the TextView.
        float actualTextSize = textView.getTextSize();
        float textSize = originalTextSize;

        float textWidth = 0;

        // Runs at least once so textWidth is always measured. For example, with original 20 and
        // min 8 it tries 20, 19, ... and stops at 8 without measuring it.
        do {
            // Apply the candidate size to the measuring paint.
            paint.setTextSize(textSize);

            // Measure the text width at the current text size.
            textWidth = DensityUtils.measureTextWidth(text, paint);

            if (textWidth > availableWidth) {
                textSize--;
            }


        } while (textWidth > availableWidth && textSize > this.minTextSize);

        fittedTextSize = textSize;
        new StringBuilder("StartingTextSize: ").append(actualTextSize).append(" :: newTextSize: ").append(textSize);

        // if smaller layout has already been applied and the text sizes match.
        if (actualTextSize == textSize && resized) {
            return;
        }

        resized = true;

        // Attempt to set new text size.
        boolean multiLine = false;
        TextUtils.TruncateAt truncateType = null;
        // At or below the minimum, the size is clamped and the text ellipsized at the end. With
        // maxLines 1 the view is also forced to a single line.
        if (textSize <= this.minTextSize) {
            // Reached the minimum size, so clamp to it and ellipsize the text
            textSize = this.minTextSize;
            fittedTextSize = textSize;

            if (maxLines == 1) {
                multiLine = true;
            }

            truncateType = TextUtils.TruncateAt.END;
        }

        applyTextSize(textSize, true);

        if (multiLine) {
            textView.setSingleLine(true);
        } else {
            textView.setMaxLines(maxLines);
        }
        textView.setEllipsize(truncateType);

        if (listener != null) {
            listener.onTextResized(host);
        }
    }
}
