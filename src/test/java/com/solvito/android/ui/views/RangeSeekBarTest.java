/*
 * Drives a RangeSeekBar over the range 0 to 24 with 24 steps, using synthetic touch events and
 * setter calls. It checks that a dragged thumb lands on a whole step, that the listener hears of a
 * change on release but not during the drag, and that selected values stay inside the range with
 * the minimum never above the maximum. The drag test measures and lays out the bar before the
 * first touch, because touch positions become values through the laid-out track.
 */
package com.solvito.android.ui.views;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest {

    /**
     * Builds one MotionEvent at the given x with a fixed y of 10 px, using the current uptime for
     * both the down and event times. It hands the event straight to onTouchEvent and then recycles
     * it so the pooled instance goes back.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10f, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragSnapsToWholeStepsAndKeepsTheMinimumBelowTheMaximum() {
        final List<String> reported = new ArrayList<String>();
        RangeSeekBar<Integer> bar = new RangeSeekBar<Integer>(0, 24, RuntimeEnvironment.getApplication())
                .setSteps(24)
                .setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> seekBar, Integer min, Integer max) {
                        reported.add(min + "-" + max);
                    }
                });
        // A 25 px thumb leaves a 240 px track: 10 px per hour, starting at x = 12.5.
        bar.measure(View.MeasureSpec.makeMeasureSpec(265, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 265, bar.getMeasuredHeight());

        touch(bar, MotionEvent.ACTION_DOWN, 12.5f);
        // The down at 12.5 is the centre of the thumb at value 0. A move to 73 is (73 - 12.5) / 10
        // = 6.05 hours, which the assertion expects to snap to 6.
        touch(bar, MotionEvent.ACTION_MOVE, 73f);
        assertEquals(Integer.valueOf(6), bar.getSelectedMinValue());
        // Not notified while dragging unless asked to.
        assertEquals(0, reported.size());
        touch(bar, MotionEvent.ACTION_UP, 73f);
        assertEquals("6-24", reported.get(0));

        // The maximum thumb dragged past the minimum stops on it.
        touch(bar, MotionEvent.ACTION_DOWN, 252.5f);
        // The down at 252.5 (12.5 + 240) grabs the maximum thumb at 24. Releasing at 20 is 0.75
        // hours, below the minimum of 6, so the maximum stops at 6.
        touch(bar, MotionEvent.ACTION_UP, 20f);
        assertEquals("6-6", reported.get(1));

        // A touch far from both thumbs moves nothing.
        touch(bar, MotionEvent.ACTION_DOWN, 200f);
        // Both thumbs now sit at x = 72.5, far from 200, so the release reports nothing and the
        // count stays at two.
        touch(bar, MotionEvent.ACTION_UP, 200f);
        assertEquals(2, reported.size());
    }

    @Test
    public void selectedValuesAreClampedToTheRange() {
        RangeSeekBar<Integer> bar = new RangeSeekBar<Integer>(0, 24, RuntimeEnvironment.getApplication()).setSteps(24);
        // The maximum is set first so that -3 for the minimum is tested against a maximum already
        // clamped from 30 down to 24.
        bar.setSelectedMaxValue(30);
        bar.setSelectedMinValue(-3);
        assertEquals(Integer.valueOf(0), bar.getSelectedMinValue());
        assertEquals(Integer.valueOf(24), bar.getSelectedMaxValue());
        // With the maximum lowered to 10, a requested minimum of 12 is held at 10 rather than
        // passing the maximum.
        bar.setSelectedMaxValue(10);
        bar.setSelectedMinValue(12);
        assertEquals(Integer.valueOf(10), bar.getSelectedMinValue());
    }
}
