/*
 * Picker adapter for passenger counts that styles every row and highlights one selected position.
 * setSelectedPosition stores the index and asks the picker to redraw. getItemView applies the text
 * style and 10dp vertical padding to the base view, then recolours only the selected row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.brasaro.android.R;

public final class PassengerPickerAdapter extends ArrayPickerAdapter<Integer> {
    private Context context;
    int selectedPosition = 0;

    public PassengerPickerAdapter(Context context2, Integer[] objects) {
        super(context2, objects);
        this.context = context2;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Redraw is needed because the highlight colour is applied only while views are built.
        notifyItemsChanged();
    }

    @Override
    public final View getItemView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getItemView(position, convertView, parent);
        textView.setTextAppearance(this.context, R.style.PassengerPickerText);
        int padding = DensityUtils.dpToPx(10, this.context);
        textView.setPadding(0, padding, 0, padding);
        // Only the selected row gets the selected colour; other rows keep what setTextAppearance
        // gave them.
        if (position == this.selectedPosition) {
            textView.setTextColor(this.context.getResources().getColor(R.color.passenger_picker_text_selected));
        }
        return textView;
    }
}
