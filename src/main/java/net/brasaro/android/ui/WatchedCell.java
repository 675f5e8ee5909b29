/*
 * List cell for a watched search. The constructor inflates the cell layout, caches its child views
 * and matches the text size of the two date views. bind then copies a prepared WatchListItem into
 * those views and turns taps into event-bus messages that carry the item's searchId.
 */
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

import unnamed.WatchListItem;
import unnamed.WatchedDeleteRequest;
import unnamed.WatchedSearchClicked;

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
        // Inflating into this makes the layout's views children of the cell, which the
        // findViewById calls below depend on.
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

        // Gives both date views one shared text size, so the outbound and inbound dates appear at
        // the same size.
        AutoResizeHelper.matchTextSize(new AutoResizeTextView[]{ this.outboundDateView, this.inboundDateView });
    }

    /**
     * The model already holds resolved texts, resource ids and View visibility constants, and bind
     * only applies them. On a reused cell this overwrites the values the earlier model set on
     * these views.
     */
    public final void bind(final WatchListItem model) {
        this.toText.setTruncatableText(model.destinationText);
        this.fromText.setTruncatableText(model.originText);
        // cabinClassResId is a string resource id, so setText(int) looks the text up.
        this.cabinClassView.setText(model.cabinClassResId);
        this.inboundDateView.setText(model.inboundDateText);
        // textColorResId is a colour (state list) resource id. The same colours are applied to both
        // dates.
        this.inboundDateView.setTextColor(getResources().getColorStateList(model.textColorResId));
        this.inboundDateView.setVisibility(model.returnVisibility);
        this.outboundDateView.setText(model.outboundDateText);
        this.outboundDateView.setTextColor(getResources().getColorStateList(model.textColorResId));
        this.deleteButton.setVisibility(model.modeVisibility);
        this.datesPassedView.setVisibility(model.expiredVisibility);
        this.pollingView.setVisibility(model.updatingVisibility);
        this.noPriceView.setVisibility(model.noPriceVisibility);
        this.priceView.setVisibility(model.priceVisibility);
        this.priceText.setText(model.priceText);
        this.pricePerPassengerText.setText(model.currencyText);
        this.priceDiffText.setVisibility(model.changeVisibility);
        this.priceDiffText.setText(model.changeText);
        // changeColorResId is a colour resource id, not a colour value.
        this.priceDiffText.setTextColor(getResources().getColor(model.changeColorResId));
        // changeIconResId is a drawable resource id placed left of the text; 0 shows no icon.
        priceDiffText.setCompoundDrawablesWithIntrinsicBounds(model.changeIconResId, 0, 0, 0);

        // Listeners are replaced on every bind, so a recycled cell posts the searchId of the model
        // it currently shows rather than an earlier one.
        this.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a WatchedDeleteRequest with its event class given explicitly; the cell
                // removes nothing itself.
                AppServices.getEventBus().post(new WatchedDeleteRequest(model.searchId), WatchedDeleteRequest.class);
            }
        });

        // A tap elsewhere on the cell posts WatchedSearchClicked for the same searchId.
        this.setOnClickListener(new OnClickListener() {
             @Override
            public void onClick(View v) {
                 AppServices.getEventBus().post(new WatchedSearchClicked(model.searchId), WatchedSearchClicked.class);
             }
        });
    }
}
