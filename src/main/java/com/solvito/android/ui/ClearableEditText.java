/*
 * The clear control is the right compound drawable. A text watcher adds or removes it after each
 * edit. While it is shown, onTouchEvent takes every touch event inside the icon's strip away from
 * the normal editing behaviour and acts only on lift-off.
 */
package com.solvito.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Edit text with a clear control at its right end, shown while it holds text. Tapping the control
 * empties the field and then tells the clear-text listener.
 */
public class ClearableEditText extends EditText {

    private Drawable clearDrawable;
    private View.OnClickListener clearTextListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearDrawable = getClearDrawable();
        // setCompoundDrawables uses the drawable's bounds exactly as set, unlike the
        // WithIntrinsicBounds variant. The bounds must therefore be given here, or the icon would
        // draw with zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Called once here so that a field created with text already shows the control. The
        // watcher only covers later edits.
        updateClearControl();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearControl();
            }
        });
    }

    /**
     * The icon of the clear control.
     */
    protected Drawable getClearDrawable() {
        return getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
    }

    public void setClearTextListener(View.OnClickListener clearTextListener) {
        this.clearTextListener = clearTextListener;
    }

    private void updateClearControl() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = getText().length() > 0 ? clearDrawable : null;
        // Keeps the left, top and bottom drawables as they are and swaps only the right slot.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean shown = getCompoundDrawables()[2] != null;
        // The control takes the width of its icon plus the right padding.
        boolean onControl = event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
        // Example: with width 300, right padding 10 and an icon 40 wide, touches at x 250 or more
        // hit the control, while a touch at x 249 goes to the normal handling.
        if (shown && onControl) {
            // Down and move events in the strip are consumed as well, but only ACTION_UP clears
            // the text.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // setText runs the watcher synchronously, so the icon is already removed before
                // the listener is called.
                setText("");
                if (clearTextListener != null) {
                    clearTextListener.onClick(this);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
