/*
 * Lets the user pick counts of adults, children and infants, starting from the three-int array in
 * the intent. OK and back both return the current counts as an int array in the order adults,
 * children, infants, with RESULT_OK. Cancel puts the pickers back to the intent's counts and
 * leaves through the base class's back handling. After every count change, updatePassengerLabels
 * caps infants at the number of adults and rewrites the three labels. The counts are saved and
 * restored across recreation.
 */
package net.brasaro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solvito.android.ui.AutoResizeTextView;

import net.brasaro.android.R;
import net.brasaro.android.TripFormatter;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.ui.PassengerPickerView;

import unnamed.ActivityEventListener;
import unnamed.ActivityViewHolder;
import unnamed.Environment2;
import unnamed.MenuBuilder;
import unnamed.ModalExitTransition;
import unnamed.SearchTracker;
import unnamed.ActivityMenuItemFactory;

public class PassengerPickerActivity extends BrasaroFragmentActivity implements PassengerPickerView.OnPassengerCountChangeListener {

    /**
     * Set in onCreate after super.onCreate, so they are null before that call returns.
     */
    PassengerPickerView adultsPicker;
    PassengerPickerView childrenPicker;
    PassengerPickerView infantsPicker;
    private UserContext userContext;

    @Override
    protected final void onPrepareViews(Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);

        // The intent must carry extras, because getExtras is dereferenced directly. The context is
        // only passed on to passenger tracking.
        userContext = (UserContext) getIntent().getExtras().getSerializable("EXTRA_USER_CONTEXT");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getLifecycleDispatcher().addEntryToHost(new ModalExitTransition(this));
        // Calls PassengerPickerActivity.super.onBackPressed, which skips this class's override, so
        // cancel sets no result, tracks nothing and shows no toast.
        View.OnClickListener cancelClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Restore original passenger settings.
                Passengers passengers = getPassengers();
                adultsPicker.setPassengers(passengers.getAdults());
                childrenPicker.setPassengers(passengers.getChildren());
                infantsPicker.setPassengers(passengers.getInfants());
                updatePassengerLabels();
                PassengerPickerActivity.super.onBackPressed(); // call with default passenger settings
            }
        };

        View.OnClickListener okClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Passengers modifiedPassengers = new Passengers(adultsPicker.getPassengers(),
                        childrenPicker.getPassengers(),
                        infantsPicker.getPassengers());
                // Same array layout as onBackPressed and getPassengers: index 0 adults, 1
                // children, 2 infants.
                int[] updatedPaxArray = new int[]{modifiedPassengers.getAdults(), modifiedPassengers.getChildren(), modifiedPassengers.getInfants()};

                Intent intent = new Intent();
                intent.putExtra("EXTRA_CHOSEN_PASSENGERS", updatedPaxArray);
                setResult(RESULT_OK, intent);
                SearchTracker.trackPassengers(modifiedPassengers, userContext);
                finish();
            }
        };

        getLifecycleDispatcher().addEntryToHost(new ActivityEventListener(this));
        getLifecycleDispatcher().addEntryToHost(new ActivityViewHolder(this, R.layout.passenger_picker));
        // The layout entry is registered before super.onCreate, and findViewById below comes after
        // it. The menu's cancel and OK items are wired up after this call.
        super.onCreate(savedInstanceState);
        new MenuBuilder(Environment2.getInstance(), new ActivityMenuItemFactory(this), getLifecycleDispatcher())
                .addDualItem(R.string.passengersselector_title, cancelClicker, okClicker);

        Passengers passengers = getPassengers();

        adultsPicker = (PassengerPickerView) findViewById(R.id.passenger_picker_adults);
        childrenPicker = (PassengerPickerView) findViewById(R.id.passenger_picker_children);
        infantsPicker = (PassengerPickerView) findViewById(R.id.passenger_picker_infants);
        // At least one adult is always kept.
        adultsPicker.setMinCount(1);
        adultsPicker.setPassengers(passengers.getAdults());
        childrenPicker.setPassengers(passengers.getChildren());
        infantsPicker.setPassengers(passengers.getInfants());

        // Listeners are attached only after the starting counts are set. The labels are then
        // refreshed by the explicit call at the end of onCreate.
        infantsPicker.setPassengerChangeListener(this);
        adultsPicker.setPassengerChangeListener(this);
        childrenPicker.setPassengerChangeListener(this);

        // Focus on the adult picker
        View view = adultsPicker.findViewById(R.id.passenger_picker_arrow_down);
        if (view != null) {
            view.requestFocus();
        }

        updatePassengerLabels();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // If a key is missing, the fallbacks are 1 adult, 0 children and 0 infants.
            // updatePassengerLabels then re-applies the infant cap to the restored values.
            adultsPicker.setPassengers(savedInstanceState.getInt("EXTRA_ADULT", 1));
            childrenPicker.setPassengers(savedInstanceState.getInt("EXTRA_CHILD", 0));
            infantsPicker.setPassengers(savedInstanceState.getInt("EXTRA_INFANT", 0));
        }
        updatePassengerLabels();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("EXTRA_ADULT", adultsPicker.getPassengers());
        outState.putInt("EXTRA_CHILD", childrenPicker.getPassengers());
        outState.putInt("EXTRA_INFANT", infantsPicker.getPassengers());
    }

    @Override
    public void onBackPressed() {
        // The original counts always come from the intent, not from saved state, so the toast
        // shows only when the current counts differ from those the screen was opened with.
        Passengers originalPassengers = getPassengers();
        Passengers passengers = new Passengers(adultsPicker.getPassengers(),
                childrenPicker.getPassengers(), infantsPicker.getPassengers());
        int[] updatedPaxArray = new int[]{passengers.getAdults(), passengers.getChildren(), passengers.getInfants()};

        Intent intent = new Intent();
        intent.putExtra("EXTRA_CHOSEN_PASSENGERS", updatedPaxArray);
        // Back always returns the current counts with RESULT_OK, the same as OK.
        setResult(RESULT_OK, intent);
        SearchTracker.trackPassengers(passengers, userContext);

        if (!passengers.isSameAs(originalPassengers)) {
            Toast.makeText(this, R.string.searchscreen_passengers_updated, Toast.LENGTH_SHORT).show();
        }

        super.onBackPressed();
    }

    private Passengers getPassengers() {
        // The intent must carry this array. Arrays with fewer than three entries give a default
        // Passengers, and entries after the third are ignored.
        int[] paxArray = getIntent().getIntArrayExtra("PASSENGER_PICKER_PASSENGER_ARRAY_EXTRA");

        if (paxArray.length >= 3) {
            return new Passengers(paxArray[0], paxArray[1], paxArray[2]);
        }
        return new Passengers();
    }

    @Override
    public final void onPassengerCountChanged(int passengerCount) {
        updatePassengerLabels();
    }

    private void updatePassengerLabels() {
        int adultsPaxCount = adultsPicker.getPassengers();
        int infantsPaxCount = infantsPicker.getPassengers();
        // Infants are capped at the adult count. For example, 2 adults and 3 infants sets the
        // infant maximum to 2 and lowers infants to 2 before the labels are built.
        infantsPicker.setMaxCount(adultsPaxCount);
        if (infantsPaxCount > adultsPaxCount) {
            infantsPaxCount = adultsPaxCount;
        }
        infantsPicker.setPassengers(infantsPaxCount);
        Passengers passengers = new Passengers(adultsPaxCount,
                childrenPicker.getPassengers(), infantsPaxCount);

        String adultString = TripFormatter.formatAdults(this, passengers);
        String childString = TripFormatter.formatChildren(this, passengers);
        String infantString = TripFormatter.formatInfants(this, passengers);

        AutoResizeTextView adultText = (AutoResizeTextView) findViewById(R.id.passenger_text_adult);
        // Each label is the count, a space, and the formatted word for that group, for example "2
        // " followed by the adult text.
        adultText.setText(Integer.toString(passengers.getAdults()) + " " + adultString);
        AutoResizeTextView childrenText = (AutoResizeTextView) findViewById(R.id.passenger_text_child);
        childrenText.setText(Integer.toString(passengers.getChildren()) + " " + childString);
        AutoResizeTextView infantText = (AutoResizeTextView) findViewById(R.id.passenger_text_infant);
        infantText.setText(Integer.toString(passengers.getInfants()) + " " + infantString);
    }
}
