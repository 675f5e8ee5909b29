/*
 * TextView that draws its text turned a quarter turn anticlockwise and shrinks the font until the
 * text fits along the view's height. Its width is fixed to the first height it measures, and
 * onDraw uses the sizes saved in onMeasure.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvito.util.LogTags;

import unnamed.DensityUtils;

/**
 * TextView that rotates 90degrees anticlockwise. Use as for a regular textview
 */
public class VerticalTextView extends TextView {
    private static final String logTag = LogTags.create("skyscanner", VerticalTextView.class);

    private int fixedWidth = 0;

    private int measuredWidth;
    private int measuredHeight;
    private final Rect textBounds = new Rect();
    private final int padding;

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = DensityUtils.dpToPx(5, context);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        padding = DensityUtils.dpToPx(5, context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // fixedWidth is set only once. If the first pass measures a height of 40px, every later
        // pass reports a width of 40px, whatever the text.
        if (fixedWidth == 0) {
            fixedWidth = measuredHeight;
        }
        // the width stays at the first measured height
        setMeasuredDimension(fixedWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Moving the origin to the bottom-right corner before rotating makes the rotated x axis
        // run upward along the height, and the drawText offsets centre the text on both axes.
        canvas.translate(measuredWidth, measuredHeight);
        canvas.rotate(-90F);
        TextPaint paint = getPaint();
        paint.setColor(getTextColors().getDefaultColor());
        String text = super.getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);

        int effectiveWidth = measuredHeight - padding * 2;
        // Shrinks the font one unit at a time, stopping at size 1, while the text is wider than
        // the height minus 5dp of padding at each end or measures zero wide. The smaller size
        // stays on the view's paint for later draws.
        while ((effectiveWidth < textBounds.width() || textBounds.width() == 0) && paint.getTextSize() > 1) {
            paint.setTextSize(paint.getTextSize() - 1);
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }
        canvas.drawText(text, (measuredHeight - textBounds.width()) / 2, (textBounds.height() - measuredWidth) / 2, paint);
        canvas.restore();
    }
}
