/*
 * Builds the short texts shown in a widget's result rows. One text describes what a search patch
 * changes: a place, a date range or a carrier. The other is a prefix for the current search stage,
 * ending in a colon. The single shared instance holds no state, and both public methods return an
 * empty string when nothing applies. Each date goes through appendDate, which picks a day-month or
 * month-year format from the date's window.
 */
package net.brasaro.android.widget;

import android.content.Context;

import com.solvito.android.dateFormatter.DateFormatType;
import com.solvito.util.DateUtils;
import com.solvito.util.FlexibleDate;

import java.util.TimeZone;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.SearchResult;

import unnamed.DateFormatter;
import unnamed.PlaceFormatterHolder;

public final class WidgetLabelFormatter {
    private static final WidgetLabelFormatter instance = new WidgetLabelFormatter();

    private WidgetLabelFormatter() {
    }

    public static WidgetLabelFormatter getInstance() {
        return instance;
    }

    /**
     * Fields are checked in priority order. Any place wins over dates, and dates win over a
     * carrier, so a patch with both a destination and a carrier is described by the place alone.
     */
    public final String getPatchDescription(Search search, SearchResult.SearchPatch searchPatch) {
        String str;
        if (searchPatch.destination != null || searchPatch.origin != null) {
            net.brasaro.android.api.model.Place place = null;
            // With both places set, the side being browsed is shown: the destination while
            // browsing destination airports or countries, and the origin in every other stage.
            if (searchPatch.destination != null && searchPatch.origin != null) {
                if (search.getStage() != Search.Stage.BrowseDestinationAirport && search.getStage() != Search.Stage.BrowseDestinationCountry) {
                    place = searchPatch.origin;
                } else {
                    place = searchPatch.destination;
                }
            } else if (searchPatch.destination != null) {
                place = searchPatch.destination;
            } else {
                place = searchPatch.origin;
            }
            return PlaceFormatterHolder.getInstance().formatName(place);
        } else if (searchPatch.inDate != null || searchPatch.outDate != null) {
            StringBuilder sb = new StringBuilder();
            // A lone inDate matches neither branch and yields an empty string; only outDate can be
            // shown on its own. With both dates the text reads outDate, then " - ", then inDate.
            if (searchPatch.inDate != null && searchPatch.outDate != null) {
                appendDate(sb, searchPatch.outDate);
                sb.append(" - ");
                appendDate(sb, searchPatch.inDate);
            } else if (searchPatch.outDate != null) {
                appendDate(sb, searchPatch.outDate);
            }
            return sb.toString();
        } else {
            if (searchPatch.carrierToInclude != null) {
                str = searchPatch.carrierToInclude.getName();
            } else {
                str = "";
            }
            return str;
        }
    }

    /**
     * Stages not listed, and calendar data that cannot give a stay length, return an empty string
     * with no colon appended.
     */
    public final String getSummaryLabel(Context context, Search search, SearchResult.ResultItemSummary resultItemSummary) {
        String string;
        switch (search.getStage()) {
            case BrowseDestinationCountry:
            case BrowseDestinationAirport:
                string = context.getString(R.string.widget_result_to);
                break;
            case BrowseOriginAirport:
                string = context.getString(R.string.widget_from);
                break;
            case BrowseCalendar:
                // A stay length is computed only when both dates exist and the outbound date has a
                // day window, so month-window dates give no label.
                if (resultItemSummary.searchPatch.inDate == null || resultItemSummary.searchPatch.outDate == null || resultItemSummary.searchPatch.outDate.getWindow() != FlexibleDate.FlexibleWindow.WindowDay) {
                    return "";
                }
                // Days are counted from outDate to inDate in UTC. For example, an out date on the
                // 10th and an in date on the 13th give 3, which selects the plural string
                // formatted with 3 before ":" is appended.
                long days = DateUtils.daysBetween(resultItemSummary.searchPatch.outDate.getDate(), resultItemSummary.searchPatch.inDate.getDate(), TimeZone.getTimeZone("UTC"), false);
                if (days == 0) {
                    string = context.getString(R.string.widget_result_same_day);
                } else if (days == 1) {
                    string = String.format(context.getString(R.string.widget_result_day), Long.valueOf(days));
                } else {
                    string = String.format(context.getString(R.string.widget_result_days), Long.valueOf(days));
                }
                break;
            default:
                return "";
        }
        return string.concat(":");
    }

    /**
     * A date whose window is neither day nor month appends nothing.
     */
    private void appendDate(StringBuilder sb, FlexibleDate flexibleDateSkyscanner) {
        if (flexibleDateSkyscanner.getWindow() == FlexibleDate.FlexibleWindow.WindowDay) {
            sb.append(DateFormatter.format(DateFormatType.DateFormatTypeDM, flexibleDateSkyscanner.getDate()));
        } else if (flexibleDateSkyscanner.getWindow() == FlexibleDate.FlexibleWindow.WindowMonth) {
            sb.append(DateFormatter.format(DateFormatType.DateFormatTypeMY, flexibleDateSkyscanner.getDate()));
        }
    }
}
