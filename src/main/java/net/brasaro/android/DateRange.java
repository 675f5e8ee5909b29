/*
 * Exposes the start and end dates of a span of time.
 */
package net.brasaro.android;

import java.util.Date;

public interface DateRange {
    Date getStartDate();
    Date getEndDate();
}
