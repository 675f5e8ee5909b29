/*
 * Feeds a car hire search and a hotel search into a SearchParametersAdapter after the app's global
 * setup, and inflates each row with no view to reuse. The row texts are read by view id. A tap on
 * the car row and on the hotel row's delete button are then recorded through the adapter's
 * listener, so one test covers both the binding and the callback wiring.
 */
package net.brasaro.android.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvito.util.FlexibleDate;

import java.util.Arrays;
import java.util.Date;

import net.brasaro.android.R;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.model.RecentCarHireSearch;
import net.brasaro.android.api.model.RecentHotelSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeviceInfo;
import unnamed.PlaceFormatterHolder;
import unnamed.SearchParametersAdapter;

/**
 * Recent search rows: a car hire row shows its kind and the driver's age, a hotel row its rooms;
 * the delete button and the row report to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchParametersCellTest {
    @Test
    public void carHireAndHotelRowsShowTheirKindAndReportTaps() {
        // The global setup comes first and in this order: AppConfig must be loaded before
        // DeviceInfo.initialize, which is handed AppConfig.getStartupLink().
        AppConfig.load(java.util.ResourceBundle.getBundle("configuration"));
        Context context = RuntimeEnvironment.getApplication();
        PlaceFormatterHolder.init(context);
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        RecentCarHireSearch car = new RecentCarHireSearch();
        car.setPickupLocation("Central Station");
        car.setDriverAge(30);
        // Pickup and dropoff, like check-in and check-out below, are both the current moment; no
        // assertion reads the dates.
        car.setPickupDate(new FlexibleDate(new Date()));
        car.setDropoffDate(new FlexibleDate(new Date()));
        RecentHotelSearch hotel = new RecentHotelSearch();
        hotel.setAccommodationName("Harbour Inn");
        hotel.setRooms(2);
        hotel.setGuests(3);
        hotel.setCheckInDate(new FlexibleDate(new Date()));
        hotel.setCheckOutDate(new FlexibleDate(new Date()));
        // Each callback appends a word, so the final string checks both which callbacks ran and in
        // what order.
        final StringBuilder taps = new StringBuilder();
        SearchParametersAdapter adapter = new SearchParametersAdapter(new SearchParametersCell.SearchCellListener() {
            @Override
            public void onCellClicked(SearchParametersCell cell) {
                taps.append("open ");
            }

            @Override
            public void onDeleteClicked(SearchParametersCell cell) {
                taps.append("delete ");
            }
        }, new SearchParametersCell.CellModelResolver() {
            // Hands back the id unchanged, so each cell's model is the id it was given.
            @Override
            public Object resolve(Object cellModelId) {
                return cellModelId;
            }
        });
        adapter.setItems(Arrays.asList(car, hotel));
        FrameLayout parent = new FrameLayout(context);

        // A null convertView makes the adapter build a new row rather than reuse one.
        View carRow = adapter.getView(0, null, parent);
        assertEquals("Car hire", ((TextView) carRow.findViewById(R.id.search_type_vertical)).getText().toString());
        assertEquals("Driver age: 30", ((TextView) carRow.findViewById(R.id.search_tail_text)).getText().toString());
        View hotelRow = adapter.getView(1, null, parent);
        // The hotel was given 2 rooms and 3 guests; only the rooms text is checked here.
        assertEquals("2 rooms", ((TextView) hotelRow.findViewById(R.id.search_summary_entry_cabin_class)).getText().toString());

        carRow.performClick();
        hotelRow.findViewById(R.id.delete_button).performClick();
        assertEquals("open delete ", taps.toString());
    }
}
