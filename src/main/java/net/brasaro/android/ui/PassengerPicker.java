/*
 * Lets the user pick adult, child and infant counts on three wheels and keeps them in a Passengers
 * object. initWheels gives each wheel its own range adapter and hands all three the same callback.
 * That callback runs onPassengerCountChanged, which caps infants at the adult count and copies the
 * wheels into passengers. State survives recreation through SavedState, which stores the three
 * counts and feeds them back through setPassengers.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Passengers;

import unnamed.PassengerWheelAdapter;

/**
 * View used to select passengers
 */
public class PassengerPicker extends RelativeLayout  {
	
	private static String TAG = "PassengerPicker";
	
	Context context;

	WheelView adultsWheel;
	WheelView childrenWheel;
	WheelView infantsWheel;
	Passengers passengers = new Passengers();
	
	private OnPassengerChangeListener changeListener;

	
	/**
	 * Constructor to use when creating the view from code.
	 * @param context The current context.
	 **/
	public PassengerPicker(Context context) {
		super(context);	
		initWheels(context);
	}
	
	public PassengerPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWheels(context);
	}
	
	private void initWheels(Context context) {
		
		this.context = context;
		
		this.setBackgroundColor(this.getResources().getColor(android.R.color.white));
				
		// Load layout
		LayoutInflater.from(context).inflate(R.layout.passenger_picker_wheels, this, true);
		
		// A single callback instance is shared by all three wheels, so a change on any of them
		// re-runs the infant cap and refreshes passengers.
		b picker = new b() {
			@Override
			public void a(WheelView wheel) {
				onPassengerCountChanged();
			}
		};
		
		// Adults range from 1 to 8; children and infants range from 0 to 8 before the infant cap
		// applies.
		int minAdults = 1;
		int minPassengers = 0;
		int maxPassengers = 8;
		
		PassengerWheelAdapter adultAdapter = new PassengerWheelAdapter(context, minAdults, maxPassengers);
		adultAdapter.setItemResource(R.layout.passenger_picker_wheel_item);		
		adultAdapter.setItemTextResource(R.id.passenger_picker_text);
		
		adultsWheel = (WheelView) findViewById(R.id.passenger_picker_adults_wheel);
		adultsWheel.setViewAdapter(adultAdapter);
		adultsWheel.a(picker);

		// The adult adapter starts at 1, so the current item is the count minus one: 2 adults
		// select item 1. Children and infants start at 0, so their item equals the count.
		adultsWheel.setCurrentItem(passengers.getAdults() - 1);	
		
		adultsWheel.setCenterDrawable(R.drawable.wheel_highlight_leftarrow);

		PassengerWheelAdapter childAdapter = new PassengerWheelAdapter(context, minPassengers, maxPassengers);
		childAdapter.setItemResource(R.layout.passenger_picker_wheel_item);
		childAdapter.setItemTextResource(R.id.passenger_picker_text);
		
		childrenWheel = (WheelView) findViewById(R.id.passenger_picker_children_wheel);
		childrenWheel.setViewAdapter(childAdapter);
		childrenWheel.a(picker);
		
		childrenWheel.setCurrentItem(passengers.getChildren());
		
		childrenWheel.setCenterDrawable(R.drawable.wheel_highlight_leftarrow);


		PassengerWheelAdapter infantAdapter = new PassengerWheelAdapter(context, minPassengers, maxPassengers);
		infantAdapter.setItemResource(R.layout.passenger_picker_wheel_item);
		infantAdapter.setItemTextResource(R.id.passenger_picker_text);
		
		infantsWheel = (WheelView) findViewById(R.id.passenger_picker_infants_wheel);
		infantsWheel.setViewAdapter(infantAdapter);
		infantsWheel.a(picker);
	    
		infantsWheel.setCurrentItem(passengers.getInfants());
		
		infantsWheel.setCenterDrawable(R.drawable.wheel_highlight_leftarrow);
	}
	
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		// readWheels runs first, so the saved counts reflect the wheels rather than the last
		// stored Passengers.
		readWheels();
		savedState.adults = this.passengers.getAdults();
		savedState.children = this.passengers.getChildren();
		savedState.infants = this.passengers.getInfants();
		return savedState;  
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
	  SavedState savedState = (SavedState)state;
	  super.onRestoreInstanceState(savedState.getSuperState());
	  // Restores through setPassengers, which also re-applies the infant maximum from the adult
	  // count.
	  this.setPassengers(new Passengers(savedState.adults, savedState.children, savedState.infants));
	}

	
	public void setPassengers(Passengers passengers) {
		this.passengers = passengers;
		adultsWheel.setCurrentItem(passengers.getAdults() - 1);
		childrenWheel.setCurrentItem(passengers.getChildren());
		((PassengerWheelAdapter)infantsWheel.a()).setMaxValue(passengers.getAdults());
		infantsWheel.setCurrentItem(passengers.getInfants());
		infantsWheel.a(true);
	}
	
	public void setChangeListener(OnPassengerChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	// Ensure number of infants <= adults
	public final void onPassengerCountChanged() {
		infantsWheel.a(true);
		
		// Adding one mirrors the minus-one offset that setPassengers applies to the adult count.
		int adults = adultsWheel.d() + 1;
		((PassengerWheelAdapter)infantsWheel.a()).setMaxValue(adults);
		
		// If the infant wheel reads higher than the adult count, its current item is set to the
		// adult count: with 2 adults and 3 infants it moves to 2.
		if (infantsWheel.d() > adults) {
			infantsWheel.setCurrentItem(adults);
		}
		
 		readWheels();
		if (changeListener != null) {
			OnPassengerChangeListener listener = changeListener;
		}
	}

	/**
	 * Copies the three wheels' readings into passengers, adding one for adults as
	 * onPassengerCountChanged does.
	 */
	private void readWheels() {
		passengers.setAdults(adultsWheel.d() + 1);
        passengers.setChildren(childrenWheel.d());
        passengers.setInfants(infantsWheel.d());
    }

	public interface OnPassengerChangeListener {
	}
	
	public static class SavedState extends BaseSavedState {
        /**
         * Defaults are the smallest allowed selection: one adult, no children, no infants.
         */
        int adults = 1;
        int children = 0;
        int infants = 0;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);

            // Fields are read in the same order writeToParcel writes them: adults, children,
            // infants.
            adults = in.readInt();
            children = in.readInt();
            infants = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(adults);
            out.writeInt(children);
            out.writeInt(infants);
        }

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
