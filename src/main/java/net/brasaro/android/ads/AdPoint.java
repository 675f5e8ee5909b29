package net.brasaro.android.ads;

/**
 * An ad size in dp: x is the width, y the height.
 */
public final class AdPoint {
    public final int x;
    public final int y;

    public AdPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
