/*
 * Shows a TruncatableText cut down to fit the view's width. Changes to the text, text size,
 * typeface or width only set a dirty flag; the next onDraw does the truncation with the current
 * paint and available width, then clears the flag.
 */
package com.solvito.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.TruncatableText;

public class TruncatableTextView extends TextView {

    /**
     * Set by any change that may alter how much text fits; read and cleared only in onDraw.
     */
    private boolean textDirty = false;
    private boolean hasSized = false;
    /**
     * Stays null until setTruncatableText is called, so content set through plain setText is never
     * truncated.
     */
    private TruncatableText truncator;

    public TruncatableTextView(Context context) {
        super(context);
    }

    public TruncatableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TruncatableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTruncatableText(String text) {
        truncator = new TruncatableText(text);
        // The full text is shown first and is replaced by the truncated form at the next draw.
        setText(truncator.getFullText());
        textDirty = true;
    }

    @Override
    public void setTextSize(float size) {
        textDirty = true;
        super.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface tf) {
        textDirty = true;
        super.setTypeface(tf);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first size change and any later width change mark the text dirty. Height-only
        // resizes keep the current truncation.
        if (!hasSized || w != oldw) {
            textDirty = true;
        }
        hasSized = true;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Re-truncate the text to the available width whenever size, font or text changed
        if (textDirty && truncator != null) {
            // Cleared before setText so that the redraw setText causes does not truncate again.
            textDirty = false;
            int targetWidth = new AvailableWidthCalculator(this).calculate();
            setText(truncator.truncate(getPaint(), targetWidth));
        }
        super.onDraw(canvas);
    }
}
