/*
 * Timer task that, when fired, hands the refresher's refreshTask to its uiRunner instead of
 * calling refresh on the timer's thread.
 */
package unnamed;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    final PeriodicRefresher refresher;

    RefreshTask(PeriodicRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.uiRunner.invoke(refresher.refreshTask);
    }
}
