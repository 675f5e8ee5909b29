/*
 * Serializable value holding the outcome of the China migration check: whether it is on, the URL
 * to open, the final date and the days left until that date.
 */
package net.brasaro.android.api.remoteconfig;

import java.io.Serializable;
import java.util.Date;

public class ChinaMigrationResult implements Serializable{
    private static final long serialVersionUID = 1L;
    public final boolean featureEnabled;
    public final String urlToLaunch;
    public final Date finalDate;
    /**
     * As filled by JsonRegionalConfig.getChinaMigration this is never negative. Past dates are
     * clamped to 0, and the value is 0 whenever the build, date or URL condition fails.
     */
    public final int daysTillFinalDate;

    public ChinaMigrationResult(boolean enabled, Date finalDate, String url, int daysTillGaDate) {
        this.featureEnabled = enabled;
        this.finalDate = finalDate;
        this.urlToLaunch = url;
        this.daysTillFinalDate = daysTillGaDate;
    }
}
