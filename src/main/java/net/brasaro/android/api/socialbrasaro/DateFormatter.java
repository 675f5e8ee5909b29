package net.brasaro.android.api.socialbrasaro;

import java.util.Date;

/**
 * Writes a date as the text the recents store and the history service use.
 */
public interface DateFormatter {
    String format(Date date);
}
