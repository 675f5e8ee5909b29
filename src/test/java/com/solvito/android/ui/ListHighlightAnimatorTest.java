/*
 * Tests the row highlight animator on a list of three rows laid out in a 300 by 600 box. Starting
 * it replaces the target row's background with the given transition drawable. Once the set
 * duration has passed on the main looper, the old background returns and the listener's onFinished
 * runs once. A position with no child view on screen finishes at once, calling the listener
 * without any looper time passing.
 */
package com.solvito.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListHighlightAnimatorTest {

    /**
     * The list must be measured and laid out so that getChildAt returns real row views. Before
     * layout the list has no children.
     */
    private static ListView laidOutList() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        return list;
    }

    @Test
    public void highlightsTheRowForTheDurationThenRestoresItsBackground() {
        ListView list = laidOutList();
        View row = list.getChildAt(1);
        Drawable original = row.getBackground();
        // The transition has two layers. The direction set below chooses which way it runs, and
        // the test does not check that.
        TransitionDrawable highlight = new TransitionDrawable(new Drawable[] {new ColorDrawable(0), new ColorDrawable(0xff0000ff)});
        final AtomicInteger finished = new AtomicInteger();
        ListHighlightAnimator animator = new ListHighlightAnimator.Builder<ListView>(list, 1, highlight)
                .withDirection(ListHighlightAnimator.TransitionDirection.backwards)
                .withDuration(99)
                .withListener(new ListHighlightAnimator.Listener() {
                    @Override
                    public void onFinished() {
                        finished.incrementAndGet();
                    }
                })
                .build();

        animator.start();
        // isStarted is already true right after start, before any looper time has passed.
        assertTrue(animator.isStarted());
        assertSame(highlight, row.getBackground());
        assertEquals(0, finished.get());

        // Idling for 100 ms goes one past the 99 ms duration, so anything posted for that delay
        // has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertSame(original, row.getBackground());
        assertEquals(1, finished.get());
    }

    @Test
    public void rowOutOfViewFinishesAtOnce() {
        ListView list = laidOutList();
        final AtomicInteger finished = new AtomicInteger();
        // Position 40 lies far beyond the three rows, so there is no child view to highlight.
        new ListHighlightAnimator.Builder<ListView>(list, 40, new TransitionDrawable(new Drawable[] {new ColorDrawable(0), new ColorDrawable(1)}))
                .withListener(new ListHighlightAnimator.Listener() {
                    @Override
                    public void onFinished() {
                        finished.incrementAndGet();
                    }
                })
                .build()
                .start();
        // The listener fired inside start itself, since no looper time was advanced.
        assertEquals(1, finished.get());
        // Confirms the premise that no child exists at position 40.
        assertNull(list.getChildAt(40));
    }
}
