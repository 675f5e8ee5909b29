/*
 * Groups a parsed final date, whether that date exists and the days left until it, as built inside
 * JsonRegionalConfig.getChinaMigration.
 */
package net.brasaro.android.api.remoteconfig;

import java.util.Date;

public final class FinalDateInfo {
    /**
     * Stays 0 when there is no date; getChinaMigration never stores a negative value here.
     */
    final int daysLeft;
    final boolean hasDate;
    final Date date;

    public FinalDateInfo(Date date, boolean hasDate, int daysLeft) {
        this.date = date;
        this.hasDate = hasDate;
        this.daysLeft = daysLeft;
    }
}
