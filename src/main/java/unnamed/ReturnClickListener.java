/*
 * Posts a return TabEvent on the global bus through TabEventPublisher on each click.
 */
package unnamed;

import android.view.View;

public final class ReturnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        TabEventPublisher.postReturn();
    }
}
