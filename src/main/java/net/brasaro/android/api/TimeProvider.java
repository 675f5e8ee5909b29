package net.brasaro.android.api;

import java.util.Date;

import net.brasaro.android.DateRange;

/**
 * The clock: both ends of its range are the current time, read afresh on each call.
 */
public final class TimeProvider implements DateRange {
    @Override
    public Date getStartDate() {
        return new Date();
    }

    @Override
    public Date getEndDate() {
        return new Date();
    }
}
