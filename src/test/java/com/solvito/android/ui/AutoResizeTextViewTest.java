/*
 * Exercises the self-shrinking text view. Each view starts at 40 px, is measured to an exact width
 * and laid out, and the test then reads back the size it settled on. Native graphics mode gives
 * real text measurement, so widths computed from a copy of the view's paint match what the view
 * itself measures. The cases cover shrinking to the largest whole-pixel size that fits, leaving
 * fitting text alone, and stopping at an 8 px floor with end ellipsis. They also cover two linked
 * views sharing the smaller size.
 */
package com.solvito.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoResizeTextViewTest {

    /**
     * The height limit is AT_MOST 200, so only the width constrains the text. The assertions rely
     * on the size being settled once measure and layout have run.
     */
    private static AutoResizeTextView laidOut(String text, int width) {
        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
        return view;
    }

    private static float widthAt(AutoResizeTextView view, float size) {
        // The paint is copied, so changing its size here does not alter the view under test.
        android.text.TextPaint paint = new android.text.TextPaint(view.getPaint());
        paint.setTextSize(size);
        return paint.measureText(view.getText().toString());
    }

    @Test
    public void shrinksTheTextOneStepAtATimeUntilItFits() {
        AutoResizeTextView view = laidOut("Departure", 120);
        float size = view.getTextSize();

        assertTrue(size < 40);
        assertTrue(widthAt(view, size) <= 120);
        // One pixel larger would not have fitted.
        assertTrue(widthAt(view, size + 1) > 120);
        // Ellipsizing stays off when shrinking alone was enough to fit.
        assertNull(view.getEllipsize());
    }

    @Test
    public void keepsTheSizeWhenTheTextFits() {
        AutoResizeTextView view = laidOut("Go", 400);
        assertEquals(40f, view.getTextSize(), 0f);
    }

    @Test
    public void stopsAtTheMinimumSizeAndEllipsizes() {
        AutoResizeTextView view = laidOut("A very long destination name that cannot fit", 60);
        // The shrinking stops at 8 px. At that size the long text still overflows 60 px, so end
        // ellipsis is switched on instead.
        assertEquals(8f, view.getTextSize(), 0f);
        assertEquals(TextUtils.TruncateAt.END, view.getEllipsize());
    }

    @Test
    public void matchedViewsTakeTheSmallestFittedSize() {
        AutoResizeTextView shortText = new AutoResizeTextView(RuntimeEnvironment.getApplication());
        AutoResizeTextView longText = new AutoResizeTextView(RuntimeEnvironment.getApplication());
        // The views are linked before their sizes and text are set, so later changes in either one
        // reach the shared sizing.
        AutoResizeHelper.matchTextSize(shortText, longText);
        for (AutoResizeTextView view : new AutoResizeTextView[] {shortText, longText}) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        }
        shortText.setText("Go");
        longText.setText("Departure date");
        for (AutoResizeTextView view : new AutoResizeTextView[] {shortText, longText}) {
            view.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 150, view.getMeasuredHeight());
        }

        assertTrue(longText.getTextSize() < 40);
        // "Go" would fit at 40 px on its own. Its matching the longer text's reduced size shows
        // that the smaller fitted size wins for both views.
        assertEquals(longText.getTextSize(), shortText.getTextSize(), 0f);
    }
}
