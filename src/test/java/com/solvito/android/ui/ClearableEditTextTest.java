/*
 * Checks the clear control of the editable text field. The right-hand compound drawable appears
 * only while there is text. A tap near the left edge leaves the text alone. A tap at the right
 * edge empties the field, calls the clear listener once and hides the control again.
 */
package com.solvito.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClearableEditTextTest {

    /**
     * Sends a down and then an up event at the same time and x, with y fixed at 5, straight to
     * onTouchEvent. Each event is recycled after use, as obtained MotionEvents require.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, 5f, 0);
            view.onTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void clearControlShowsWithTextAndEmptiesTheField() {
        ClearableEditText field = new ClearableEditText(RuntimeEnvironment.getApplication());
        final AtomicInteger cleared = new AtomicInteger();
        field.setClearTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleared.incrementAndGet();
            }
        });
        // Laying the field out 300 px wide sets the right edge that the taps are measured against.
        field.layout(0, 0, 300, 60);
        assertNull(field.getCompoundDrawables()[2]);

        field.setText("someone@example.com");
        assertNotNull(field.getCompoundDrawables()[2]);

        tap(field, 20f);
        assertEquals("someone@example.com", field.getText().toString());
        assertEquals(0, cleared.get());

        // An x of 299 is the last pixel inside the 300 px width, where the clear control sits.
        tap(field, 299f);
        assertEquals("", field.getText().toString());
        assertEquals(1, cleared.get());
        assertNull(field.getCompoundDrawables()[2]);
    }
}
