package net.brasaro.android.ui.multiwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws the number of windows in the middle of the windows icon.
 */
public final class MultiWindowIconFactory {
    private MultiWindowIconFactory() {
    }

    public static Drawable create(Resources resources, Bitmap icon, Context context, int windowCount) {
        Bitmap bitmap = icon.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bitmap.getHeight() / 2f);
        // The text is centred on its own height, between its ascent and descent.
        float y = bitmap.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        new Canvas(bitmap).drawText(String.valueOf(windowCount), bitmap.getWidth() / 2f, y, paint);
        return new BitmapDrawable(resources, bitmap);
    }
}
