package unnamed;

import net.brasaro.android.DateRange;

final class IntervalGate implements ActionGate {
    private final int intervalMillis;
    private long lastTick;
    private final DateRange clock;

    public IntervalGate(int interval, DateRange clock2) {
        this.intervalMillis = interval;
        this.clock = clock2;
    }

    @Override
    public final boolean canProceed() {
        boolean due = false;
        long currentTick = this.clock.getStartDate().getTime();
        // The first call is always due. After that, a call is due only when strictly more than the
        // interval has passed: with 300 ms, last 1000, due at 1301 but not 1300.
        if (this.intervalMillis == 0 || this.lastTick == 0 || currentTick > this.lastTick + ((long) this.intervalMillis)) {
            due = true;
            this.lastTick = currentTick;
        }
        return due;
    }
}
