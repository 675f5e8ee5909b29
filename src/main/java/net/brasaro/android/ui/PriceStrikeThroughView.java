package net.brasaro.android.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A price label that can be struck through, for prices no longer offered as shown.
 */
public class PriceStrikeThroughView extends TextView {

    public PriceStrikeThroughView(Context context) {
        super(context);
    }

    public PriceStrikeThroughView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrikeThrough(boolean strikeThrough) {
        int flags = getPaintFlags();
        setPaintFlags(strikeThrough ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
