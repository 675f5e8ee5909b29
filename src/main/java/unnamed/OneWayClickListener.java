/*
 * Posts a one-way TabEvent on the global bus through TabEventPublisher on each click.
 */
package unnamed;

import android.view.View;

public final class OneWayClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        TabEventPublisher.postOneWay();
    }
}
