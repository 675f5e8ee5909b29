package unnamed;

/**
 * The screen's action bar as the sort presenter uses it: it shows an inflated layout as the bar's
 * custom view.
 */
public interface TitleController {
    /**
     * Shows the views the finder was inflated from in place of the action bar's title.
     */
    void setCustomView(ViewFinder view);
}
