package net.brasaro.android.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import net.brasaro.android.R;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;

/**
 * Listen into the Booking Options click, and passes those clicks on using
 * the {@link MultipleBookingsOption.OnBookingActionListener}
 */
public class MultipleBookingsOption extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private LinearLayout webBookingButton;
	private CheckBox completedCheckBox;
	private OnBookingActionListener listener;
	private ItineraryBookingItem bookingItem;

	public MultipleBookingsOption(Context context, AttributeSet attrs) {
		super(context, attrs);
		View v = LayoutInflater.from(context).inflate(R.layout.multibooking_option_selector, null, false);
        addView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        webBookingButton = (LinearLayout) findViewById(R.id.multiple_bookings_option_web_booking_button);
        // Found by tag rather than id, so the layout must tag the checkbox with exactly
        // "completedCheckbox".
        completedCheckBox = (CheckBox)this.findViewWithTag("completedCheckbox");
	}

    /**
     * Called from {@link MultibookingView#setInfo}
     * this sets the params once the row has been inflated
     * @param isBookingItemCompleted if the booking item is to be checked as completed or not.
     * @param bookingItemId The id of the view
     */
    public void setParams(ItineraryBookingItem bookingItem1,OnBookingActionListener listener , boolean isBookingItemCompleted , int bookingItemId) {
    	// Saved view state is matched to views by id. Each row needs a distinct bookingItemId for
    	// its checked state to come back to the right row.
    	this.setId(bookingItemId);//used in restoring the "check" state. As the rows are dynamically created, we want to save their id's when saving the state 
    	
    	this.listener = listener;
    	this.bookingItem = bookingItem1;
    	
        webBookingButton.setOnClickListener(this);
        // The checked state is set before this listener is attached, so on the first call the
        // initial value does not fire onCompletedChanged.
        completedCheckBox.setChecked(isBookingItemCompleted); //Displays if this row has been marked as booked
        completedCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
        // Only clicks on the web booking button are passed on. Nothing is sent until setParams has
        // supplied a listener.
        if (v == webBookingButton) {
            if (listener != null) {
            	listener.onWebBookingClicked(bookingItem);
            }
        }
     
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == completedCheckBox) {
			if (listener != null) {
				listener.onCompletedChanged(bookingItem, isChecked);
			}
		}
	}

	public interface OnBookingActionListener {
        void onWebBookingClicked(ItineraryBookingItem bookingItemId);
        void onCompletedChanged(ItineraryBookingItem bookingItemId, boolean isCompleted);
    }
	
    /**
     * Stores the completed flag as 1 or 0. Any positive value reads back as true.
     */
    public static class SavedState extends BaseSavedState {
    	private boolean completed;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);

           completed = in.readInt() > 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(completed ? 1 : 0);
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
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.completed =  completedCheckBox.isChecked();
		return savedState;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
	  // Assumes the state came from this class's onSaveInstanceState. Once setParams has run,
	  // restoring the check fires onCompletedChanged with the restored value.
	  SavedState savedState = (SavedState)state;
	  super.onRestoreInstanceState(savedState.getSuperState());

	  completedCheckBox.setChecked(savedState.completed);
	}
}
