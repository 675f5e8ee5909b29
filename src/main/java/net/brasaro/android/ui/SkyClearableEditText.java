/*
 * Subclass of ClearableEditText that changes only the icon used for its clear action, supplying an
 * app drawable through the getClearDrawable hook.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.solvito.android.ui.ClearableEditText;

import net.brasaro.android.R;

/**
 * App-specific customisation of {@link ClearableEditText}
 * 
 */
public class SkyClearableEditText extends ClearableEditText {
    public SkyClearableEditText(Context context) {
        super(context);
    }

    public SkyClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the drawable from resources on each call instead of caching it.
     */
    @Override
    protected final Drawable getClearDrawable() {
        return getContext().getResources().getDrawable(R.drawable.ic_recent_delete);
    }
}
