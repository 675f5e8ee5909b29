/*
 * A horizontal list row that inflates its own layout into itself and exposes that layout's one
 * text view, so callers can set its text and show or hide a tick drawable at the end of the text.
 */
package net.brasaro.android.ui.SectionList;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;

import unnamed.DensityUtils;

public class SectionListCellView extends LinearLayout {

    private TextView textView;

    public SectionListCellView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);

        // add the sub views into this
        LayoutInflater.from(getContext())
                .inflate(R.layout.section_list_cell, this, true);

        // This lookup must come after the inflate call, because the text view only becomes a child
        // of this view once the layout is attached.
        textView = (TextView) findViewById(R.id.section_list_cell_text);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public final void setTickVisible(boolean visible) {
        int intID = 0;
        if (visible) {
            intID = R.drawable.tick_icon;
        }

        // Passing resource id 0 as the end drawable clears it, so a false argument removes any
        // tick shown before.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, intID, 0);
        textView.setCompoundDrawablePadding(DensityUtils.dpToPx(5, getContext()));
    }

}
