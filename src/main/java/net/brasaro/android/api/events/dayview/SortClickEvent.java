/*
 * Immutable record of one sort click, holding a position, a count and whether it came from the
 * action bar.
 */
package net.brasaro.android.api.events.dayview;

public class SortClickEvent {

    public final int position;

    public final int count;

    public final SortClickSource source;

    public SortClickEvent(int position, int count, SortClickSource source) {
        this.position = position;
        this.count = count;
        this.source = source;
    }
}
