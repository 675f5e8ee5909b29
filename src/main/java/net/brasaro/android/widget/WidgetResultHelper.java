/*
 * Maps result data and row positions to what the widget layout shows: a formatted price or a
 * fallback text, and the view ID of each part of the three result rows. Positions 0, 1 and 2
 * select rows a, b and c, and every getter returns 0 for any other position.
 */
package net.brasaro.android.widget;

import android.content.Context;

import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;
import net.brasaro.android.api.searchresults.SearchResult;

public abstract class WidgetResultHelper {

    public static String getPriceText(Context context, SearchResult.ResultItemSummary resultItemSummary) {
        String str;
        // The bound equals Float.MAX_VALUE, so a price below it is formatted after the cast to
        // float. A price at or above it shows the check-prices string instead.
        if (resultItemSummary.price < 3.4028234663852886E38d) {
            str = LocalizedStrings.formatPrice((float) resultItemSummary.price, false, true);
        } else {
            str = context.getString(R.string.emailshare_checkprices);
        }
        return str;
    }

    /**
     * For example, index 1 gives widget_result_layout_b and index 3 gives 0; the sublabel, label,
     * price and remove getters follow the same mapping.
     */
    public static int getResultLayoutId(int i) {
        switch (i) {
            case 0:
                return R.id.widget_result_layout_a;
            case 1:
                return R.id.widget_result_layout_b;
            case 2:
                return R.id.widget_result_layout_c;
            default:
                return 0;
        }
    }

    public static int getSublabelId(int i) {
        switch (i) {
            case 0:
                return R.id.widget_result_sublabel_a;
            case 1:
                return R.id.widget_result_sublabel_b;
            case 2:
                return R.id.widget_result_sublabel_c;
            default:
                return 0;
        }
    }

    public static int getLabelId(int i) {
        switch (i) {
            case 0:
                return R.id.widget_result_label_a;
            case 1:
                return R.id.widget_result_label_b;
            case 2:
                return R.id.widget_result_label_c;
            default:
                return 0;
        }
    }

    public static int getPriceId(int i) {
        switch (i) {
            case 0:
                return R.id.widget_result_price_a;
            case 1:
                return R.id.widget_result_price_b;
            case 2:
                return R.id.widget_result_price_c;
            default:
                return 0;
        }
    }

    public static int getRemoveId(int i) {
        switch (i) {
            case 0:
                return R.id.widget_result_remove_a;
            case 1:
                return R.id.widget_result_remove_b;
            case 2:
                return R.id.widget_result_remove_c;
            default:
                return 0;
        }
    }
}
