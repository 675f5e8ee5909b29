/*
 * Converts between Date values and their text form, including the text for today.
 */
package net.brasaro.android.api.remoteconfig;

import java.util.Date;

public interface DateConverter {

    Date parse(String date);

    String format(Date date);

    String formatToday();
}
