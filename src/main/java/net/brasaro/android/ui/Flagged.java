package net.brasaro.android.ui;

/**
 * Item that can have a flag as a property.
 */
public interface Flagged {

    /**
     * Tells whether this item currently carries its flag.
     */
    boolean isFlagged();

}
