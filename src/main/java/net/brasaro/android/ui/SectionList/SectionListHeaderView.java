/*
 * A horizontal section header that inflates its layout into itself and lets callers set the text
 * of that layout's one text view.
 */
package net.brasaro.android.ui.SectionList;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;

public class SectionListHeaderView extends LinearLayout {

    private TextView textView;

    public SectionListHeaderView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);

        // add the sub views into this
        LayoutInflater.from(getContext())
                .inflate(R.layout.section_list_header, this, true);

        // This must follow the inflate call, which is what adds the text view as a child of this
        // view.
        textView = (TextView) findViewById(R.id.section_list_header_text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
