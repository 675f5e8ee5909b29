package net.brasaro.android.ui;

/**
 * Interface for something that can report an effective screen type - eg if a normal layout
 * should be wide or compact.
 */
public interface LayoutMode {
    /**
     * False if the screen is insufficiently wide, or if the device is not a tablet
     * @return  True if a wide (tablet based) is appropriate
     */
    public boolean isWideLayout();
    /**
     * True on a tablet whose screen is too narrow for the wide layout. False on non-tablets.
     */
    public boolean isCompactLayout();
}
