package net.brasaro.android.activity;

final class DestinationSearchActivity$9 implements Runnable {

    final DestinationSearchActivity activity;

    DestinationSearchActivity$9(final DestinationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Locks this Runnable rather than the activity. Each run counts one more active operation
        // and shows the indicator.
        synchronized (this) {
            this.activity.progressCount++;
            this.activity.progressIndicator.setVisibility(View.VISIBLE);
            this.activity.updateProgressViews();
        }
    }
}
