package unnamed;

/**
 * Inflates a layout of the screen and hands back a finder over the new views.
 */
public interface ViewFinderFactory {
    ViewFinder inflate(int layoutId);
}
