/*
 * Picks one implementation by API level in a static initializer, and every static method forwards
 * to it. Below API 11 all three calls do nothing. From API 11 jumpToCurrentState goes to the
 * support library, and from API 21 the two hotspot calls go there too. The API 19 branch behaves
 * the same as the API 11 one.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;

public final class DrawableCompat
{
    /**
     * Set once when the class loads. It is not final and has package access.
     */
    static DrawableCompatBase IMPL;

    public static void jumpToCurrentState(Drawable drawable)
    {
        IMPL.jumpToCurrentState(drawable);
    }

    public static void setHotspot(Drawable drawable, float x, float y)
    {
        IMPL.setHotspot(drawable, x, y);
    }

    public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom)
    {
        IMPL.setHotspotBounds(drawable, left, top, right, bottom);
    }

    static 
    {
        // The checks run from highest to lowest and the first match wins. For example, SDK 23 gets
        // Api21Impl, SDK 19 gets Api19Impl and SDK 15 gets Api11Impl.
        int version = Build.VERSION.SDK_INT;
        if (version >= 21)
        {
            IMPL = new Api21Impl();
        } else
        if (version >= 19)
        {
            IMPL = new Api19Impl();
        } else
        if (version >= 11)
        {
            IMPL = new Api11Impl();
        } else
        {
            IMPL = new BaseImpl();
        }
    }

    /**
     * Mirrors the three static entry points, so each branch only overrides what its level
     * supports.
     */
    interface DrawableCompatBase
    {
        public abstract void jumpToCurrentState(Drawable drawable);

        public abstract void setHotspot(Drawable drawable, float f, float f1);

        public abstract void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom);
    }

    /**
     * No-op defaults, so unsupported calls are silently ignored.
     */
    static class BaseImpl
        implements DrawableCompatBase
    {

        public void jumpToCurrentState(Drawable drawable)
        {
        }

        public void setHotspot(Drawable drawable, float x, float y)
        {
        }

        public void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom)
        {
        }

        BaseImpl()
        {
        }
    }

    /**
     * Overrides only jumpToCurrentState. The hotspot calls stay as no-ops.
     */
    static class Api11Impl extends BaseImpl
    {

        public final void jumpToCurrentState(Drawable drawable)
        {
            android.support.v4.graphics.drawable.DrawableCompat.jumpToCurrentState(drawable);
        }

        Api11Impl()
        {
        }
    }

    /**
     * Adds no overrides, so it acts exactly like Api11Impl.
     */
    static class Api19Impl extends Api11Impl
    {

        Api19Impl()
        {
        }
    }

    /**
     * Inherits jumpToCurrentState from Api11Impl and adds the hotspot calls.
     */
    static final class Api21Impl extends Api19Impl
    {

        public final void setHotspot(Drawable drawable, float x, float y)
        {
            android.support.v4.graphics.drawable.DrawableCompat.setHotspot(drawable, x, y);
        }

        public final void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom)
        {
            android.support.v4.graphics.drawable.DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom);
        }

        Api21Impl()
        {
        }
    }
}
