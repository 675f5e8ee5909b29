/*
 * Reorders booking options so flagged ones come first, each group keeping its input order. A
 * flagged header goes before the first flagged row and an unflagged header before the first
 * unflagged row.
 */
package net.brasaro.android.ui;

import java.util.LinkedList;
import java.util.List;

public final class RowOrganizer {
    public List<BookingOptionInfo> organize(List<BookingOptionInfo> options) {
        List<BookingOptionInfo> flag = new LinkedList<BookingOptionInfo>();
        List<BookingOptionInfo> noFlag = new LinkedList<BookingOptionInfo>();

        for (BookingOptionInfo booking : options) {
            if (booking.flagged) {
                flag.add(booking);
            } else {
                noFlag.add(booking);
            }
        }

        // Example: input [A unflagged, B flagged, C unflagged] becomes [B, A, C], then [B,
        // UNFLAGGED_HEADER, A, C], then [FLAGGED_HEADER, B, UNFLAGGED_HEADER, A, C]. An empty
        // input stays empty.
        flag.addAll(noFlag);
        final int size = flag.size();
        // The loop stops after the first insertion, so at most one unflagged header is added.
        for (int i = 0; i < size; i++) {
            if (!flag.get(i).flagged) {
                flag.add(i, BookingOptionInfo.UNFLAGGED_HEADER);
                break;
            }
        }

        if (!flag.isEmpty()) {
            if (flag.get(0).flagged) {
                flag.add(0, BookingOptionInfo.FLAGGED_HEADER);
            }
        }

        return flag;
    }
}
