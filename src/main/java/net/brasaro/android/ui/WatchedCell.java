package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.android.ui.AutoResizeTextView;
import com.solvito.android.ui.AutoResizeHelper;
import com.solvito.android.ui.TruncatableTextView;

import net.brasaro.android.AppServices;
import net.brasaro.android.R;

import unnamed.DeleteCellEvent;
import unnamed.OpenCellEvent;
import unnamed.WatchedCellState;

/**
 * UI for each cell in the watched list
 */
public class WatchedCell extends LinearLayout {
    private TruncatableTextView toText;
    private TruncatableTextView fromText;
    private TextView cabinClassView;
    private AutoResizeTextView inboundDateView;
    private AutoResizeTextView outboundDateView;
    private ImageView deleteButton;
    private View datesPassedView;
    private View pollingView;
    private View priceView;
    private View noPriceView;
    private AutoResizeTextView priceText;
    private AutoResizeTextView pricePerPassengerText;
    private final AutoResizeTextView priceDiffText;

    public WatchedCell(Context context) {
        this(context, null);
    }

    public WatchedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the cell layout directly into this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.watched_parameters_cell, this);

        this.toText = (TruncatableTextView) this.findViewById(R.id.to);
        this.fromText = (TruncatableTextView) this.findViewById(R.id.from);
        this.cabinClassView = (TextView) this.findViewById(R.id.search_summary_entry_cabin_class);
        this.inboundDateView = (AutoResizeTextView) this.findViewById(R.id.inbound_date);
        this.outboundDateView = (AutoResizeTextView) this.findViewById(R.id.outbound_date);
        this.deleteButton = (ImageView) this.findViewById(R.id.delete_button);
        this.datesPassedView  = this.findViewById(R.id.cell_dates_passed);
        this.pollingView = this.findViewById(R.id.cell_polling_for_price);
        this.priceView = this.findViewById(R.id.cell_price);
        this.noPriceView = this.findViewById(R.id.cell_no_price);
        this.priceText  = (AutoResizeTextView) this.findViewById(R.id.cell_price_text);
        this.pricePerPassengerText  = (AutoResizeTextView) this.findViewById(R.id.cell_price_per_passenger_text);
        this.priceDiffText  = (AutoResizeTextView) this.findViewById(R.id.cell_price_diff);

        // Outbound and inbound dates share one text size, so both shrink together.
        AutoResizeHelper.matchTextSize(new AutoResizeTextView[]{ this.outboundDateView, this.inboundDateView });
    }

    /**
     * Sets every view on each call, so a reused cell carries nothing over from its previous model.
     * Click listeners are replaced as well, so clicks always refer to this model's search.
     */
    public final void bind(final WatchedCellState model) {
        this.toText.setTruncatableText(model.toName);
        this.fromText.setTruncatableText(model.fromName);
        this.cabinClassView.setText(model.cabinClass);
        this.inboundDateView.setText(model.inboundDate);
        // dateColors is a colour state list resource id. The same colours are applied to both
        // dates.
        this.inboundDateView.setTextColor(getResources().getColorStateList(model.dateColors));
        // Only the inbound date's visibility comes from the model; the outbound date stays as laid
        // out.
        this.inboundDateView.setVisibility(model.inboundDateVisibility);
        this.outboundDateView.setText(model.outboundDate);
        this.outboundDateView.setTextColor(getResources().getColorStateList(model.dateColors));
        this.deleteButton.setVisibility(model.deleteVisibility);
        this.datesPassedView.setVisibility(model.datesPassedVisibility);
        this.pollingView.setVisibility(model.pollingVisibility);
        this.noPriceView.setVisibility(model.noPriceVisibility);
        this.priceView.setVisibility(model.priceVisibility);
        this.priceText.setText(model.price);
        this.pricePerPassengerText.setText(model.pricePerPassenger);
        this.priceDiffText.setVisibility(model.priceDiffVisibility);
        this.priceDiffText.setText(model.priceDiff);
        // priceDiffColor is a colour resource id, not a colour value.
        this.priceDiffText.setTextColor(getResources().getColor(model.priceDiffColor));
        // priceDiffIcon is a drawable resource id placed left of the text; 0 shows no icon.
        priceDiffText.setCompoundDrawablesWithIntrinsicBounds(model.priceDiffIcon, 0, 0, 0);

        this.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting and opening are posted as events on the shared bus, not handled by the
                // cell itself.
                AppServices.getEventBus().post(new DeleteCellEvent(model.watchedSearch), DeleteCellEvent.class);
            }
        });

        this.setOnClickListener(new OnClickListener() {
             @Override
            public void onClick(View v) {
                 AppServices.getEventBus().post(new OpenCellEvent(model.watchedSearch), OpenCellEvent.class);
             }
        });
    }
}
