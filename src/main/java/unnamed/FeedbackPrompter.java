package unnamed;

import net.brasaro.android.activity.FeedbackHistory;

/**
 * Asks once for feedback (a rating in the store), after the search form has been opened a few
 * times, and only in marketplaces that have a store page.
 */
public final class FeedbackPrompter {
    static final int VISITS_BEFORE_PROMPT = 10;

    private final DialogShower dialog;
    private final MarketplaceInfo marketplace;
    private final FeedbackHistory history;

    public FeedbackPrompter(DialogShower dialog, MarketplaceInfo marketplace, FeedbackHistory history) {
        this.dialog = dialog;
        this.marketplace = marketplace;
        this.history = history;
    }

    /**
     * Counts this visit and shows the dialog when it is due.
     */
    public void check() {
        int visits = history.recordVisit();
        if (!history.wasPrompted() && marketplace.hasStoreLink() && visits >= VISITS_BEFORE_PROMPT) {
            history.markPrompted();
            dialog.show();
        }
    }
}
