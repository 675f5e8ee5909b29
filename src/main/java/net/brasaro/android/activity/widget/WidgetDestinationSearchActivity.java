package net.brasaro.android.activity.widget;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.brasaro.android.LastLocationProvider;
import net.brasaro.android.R;
import net.brasaro.android.activity.DestinationSearchActivity;
import net.brasaro.android.api.model.Place;

/**
 * The place picker as the widget configuration opens it. For the origin
 * (EXTRA_SHOW_LOCATION_TRACKING) it offers "from your location" above the list: that pick returns
 * the place nearest the last known location with EXTRA_APP_WIDGET_LOCATION_TRACKING, so the
 * widget's origin follows the device.
 */
public class WidgetDestinationSearchActivity extends DestinationSearchActivity {

    @Override
    protected void setupViews() {
        super.setupViews();
        if (!getIntent().getBooleanExtra("EXTRA_SHOW_LOCATION_TRACKING", false)) {
            return;
        }
        ListView list = (ListView) findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) list.getParent();
        TextView currentLocation = new TextView(this);
        currentLocation.setId(R.id.widget_destination_current_location);
        currentLocation.setText(R.string.widget_from_auto);
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_location_row_padding);
        currentLocation.setPadding(padding, padding, padding, padding);
        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Place place = new LastLocationProvider(getApplicationContext()).getLastKnownPlace();
                Intent data = new Intent();
                if (place != null) {
                    data.putExtra("EXTRA_PLACE_ID", place.oid);
                }
                data.putExtra("EXTRA_APP_WIDGET_LOCATION_TRACKING", true);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        parent.addView(currentLocation, parent.indexOfChild(list));
    }
}
