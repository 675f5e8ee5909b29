/*
 * An ImageView that can paint a translucent dark overlay over its image, and that always draws a
 * 2-pixel border around its clip bounds.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import net.brasaro.android.R;

public class DimmableImageView extends ImageView {
    /**
     * Starts dimmed, so a new view shows the overlay until setDim(false) is called.
     */
    private boolean dimmed = true;

    public DimmableImageView(Context context) {
        super(context);
    }

    public void setDim(boolean dimmed) {
        // Redraws only when the value actually changes.
        if (this.dimmed != dimmed) {
            this.dimmed = dimmed;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the overlay and border paint on top of it.
        super.onDraw(canvas);
        Paint p = new Paint();
        if (dimmed) {
            p.setColor(getResources().getColor(R.color.palette_dark_grey_50_percent_opacity));
            Rect bounds = canvas.getClipBounds();
            canvas.drawRect(bounds, p);
        }
        // The border is drawn whether or not the view is dimmed, reusing the same Paint switched
        // to a 2-pixel stroke.
        p.setColor(getResources().getColor(R.color.activity_multiwindow_screenshot_border));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2.0f);
        canvas.drawRect(canvas.getClipBounds(), p);
    }
}
