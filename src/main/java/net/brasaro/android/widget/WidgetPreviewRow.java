package net.brasaro.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.SearchResult;

/**
 * One of the configuration screen's three preview rows: the same label, sublabel and price as the
 * widget's row at that index, with a button that removes the result.
 */
public class WidgetPreviewRow {

    private final int index;
    private final View layout;
    private final TextView label;
    private final TextView sublabel;
    private final TextView price;
    private final ImageView removeButton;

    public WidgetPreviewRow(int index, FrameLayout frame) {
        this.index = index;
        layout = frame.findViewById(WidgetResultHelper.getResultLayoutId(index));
        label = (TextView) frame.findViewById(WidgetResultHelper.getLabelId(index));
        sublabel = (TextView) frame.findViewById(WidgetResultHelper.getSublabelId(index));
        price = (TextView) frame.findViewById(WidgetResultHelper.getPriceId(index));
        removeButton = (ImageView) frame.findViewById(WidgetResultHelper.getRemoveId(index));
    }

    public int getIndex() {
        return index;
    }

    public ImageView getRemoveButton() {
        return removeButton;
    }

    public void setVisibility(int visibility) {
        layout.setVisibility(visibility);
    }

    /** Shows the result, or hides the row when there is none (null). */
    public void bind(Context context, Search search, SearchResult.ResultItemSummary summary) {
        if (summary == null) {
            setVisibility(View.GONE);
            return;
        }
        label.setText(WidgetLabelFormatter.getInstance().getPatchDescription(search, summary.searchPatch));
        sublabel.setText(WidgetLabelFormatter.getInstance().getSummaryLabel(context, search, summary));
        price.setText(WidgetResultHelper.getPriceText(context, summary));
        setVisibility(View.VISIBLE);
    }
}
