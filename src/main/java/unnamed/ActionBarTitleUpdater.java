/*
 * Pushes the title supplied by a ViewFinder onto a support action bar and, on every update, also
 * turns on display of the bar's custom view.
 */
package unnamed;

import android.support.v7.app.ActionBar;

/**
 * Updates the action bar title
 */
public final class ActionBarTitleUpdater implements TitleController {

    private ActionBar actionBar;

    public ActionBarTitleUpdater(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void updateTitle(ViewFinder titleProvider) {
        this.actionBar.setTitle(titleProvider.getTitle());
        actionBar.setDisplayShowCustomEnabled(true);
    }
}
