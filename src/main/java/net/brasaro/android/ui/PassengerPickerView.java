/*
 * Provides a FrameLayout where the user picks a passenger count from a non-cyclic WheelView that
 * shows three rows, with optional up and down arrow views. createAdapter fills countOptions with
 * every integer from minCount to maxCount, so a wheel index maps to a count offset by minCount;
 * changing either bound rebuilds the options and the adapter. The wheel callback, the arrow clicks
 * and outside callers all go through setPassengers, which moves the wheel, marks the adapter's
 * selected position, notifies the listener when the index changes and refreshes the arrows.
 * initView runs in every constructor, so wheelView and countOptions exist before any setter is
 * called.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import kankan.wheel.widget.WheelView;

import net.brasaro.android.R;

import unnamed.DensityUtils;
import unnamed.PassengerPickerAdapter;
import unnamed.Environment2;

/**
 * Passenger picker control based on a WheelView
 */
public class PassengerPickerView extends FrameLayout {

    private WheelView wheelView;
    private PassengerPickerAdapter adapter;
    /**
     * Inclusive upper bound of the offered counts, read by createAdapter and by the down arrow's
     * click limit.
     */
    int maxCount = 8;
    /**
     * Inclusive lower bound; after createAdapter, countOptions[0] holds this value.
     */
    int minCount = 0;
    private View upArrow;
    private View downArrow;
    /**
     * Index last taken from the wheel, starting at 0; setPassengers compares against it so the
     * listener fires only when the index changes.
     */
    private int selectedIndex;
    /**
     * Ascending counts rebuilt by createAdapter, of length maxCount - minCount + 1, which is 9
     * with the defaults.
     */
    private Integer[] countOptions;
    private PassengerPickerView.OnPassengerCountChangeListener changeListener;

    public PassengerPickerView(Context context) {
        super(context);
        initView(context);
    }

    public PassengerPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PassengerPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(getContext());
    }

    /**
     * Set the minimum number of passengers of any type - by default this is 0
     */
    public void setMinCount(int minCount) {
        this.minCount = minCount;
        // Rebuilding replaces countOptions, so indexes stored earlier may now map to different
        // counts; call setPassengers afterwards to realign the wheel.
        adapter = createAdapter();
        wheelView.setViewAdapter(adapter);
    }

    /**
     * Set the maximum number of passengers of any type - by default this is 8
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        adapter = createAdapter();
        wheelView.setViewAdapter(adapter);
    }

    /**
     * Update the picker with the given value - this expects the value to be between the min and max counts
     */
    public void setPassengers(int count) {
        // Linear search for count; with minCount 2 and maxCount 8, a count of 5 ends at index 3.
        int index = -1;
        for (int i = 0; i < countOptions.length; i++) {
            // The Integer element is unboxed for the comparison, so this compares values, not
            // references.
            if (countOptions[i] == count) {
                index = i;
                break;
            }
        }

        // Precondition: count lies between minCount and maxCount, otherwise index stays -1.
        assert index != -1;
        wheelView.setCurrentItem(index);
        adapter.setSelectedPosition(index);
        // Calling again with the same count leaves selectedIndex equal to index, so the listener
        // is not notified twice.
        if (selectedIndex != index) {
            // The stored index is read back from wheelView.d() after setCurrentItem, rather than
            // copied from index.
            selectedIndex = wheelView.d();
            if (changeListener != null) {
                changeListener.onPassengerCountChanged(count);
            }
        }

        // Update arrow buttons, if any
        if (downArrow != null) {
            // The down arrow raises the count (see initView), so it is disabled once the count
            // reaches maxCount.
            downArrow.setEnabled(count != maxCount);
        }
        if (upArrow != null) {
            // The up arrow lowers the count, so it is disabled at minCount.
            upArrow.setEnabled(count != minCount);
        }
    }

    /**
     * Retrieve the current selected number of passengers
     */
    public final int getPassengers() {
        // Maps the wheel's d() value back to a count through countOptions.
        return getCountAt(wheelView.d());
    }

    private int getCountAt(int index) {
        // index must lie in 0..countOptions.length - 1; index 0 gives minCount.
        return countOptions[index];
    }

    private void initView(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // PassengerPickerLayoutSelector chooses the layout using the Environment2 singleton;
        // inflating with attachToRoot true puts the wheel and arrows under this view, so
        // findViewById below finds them.
        int layoutResId = new PassengerPickerLayoutSelector(Environment2.getInstance()).getPassengerPickerLayout();
        LayoutInflater.from(context).inflate(layoutResId, this, true);

        setBackgroundResource(android.R.color.white);

        wheelView = (WheelView) findViewById(R.id.passenger_picker_wheel);
        // Non-cyclic with three visible rows, so scrolling stops at the first and last options.
        wheelView.setCyclic(false);
        wheelView.setVisibleItems(3);

        int padding = DensityUtils.dpToPx(10, context);
        wheelView.setPadding(0, padding, 0, padding);

        // Registers a callback through a(...) whose a(WheelView) feeds the count at the wheel's
        // d() value into setPassengers, so wheel movement gets the same adapter, listener and
        // arrow updates as the other paths.
        wheelView.a(new kankan.wheel.widget.b() {
            @Override
            public final void a(WheelView wheelView) {
                setPassengers(getCountAt(wheelView.d()));
            }
        });

        wheelView.setBackgroundDrawable(R.drawable.transparent_background);
        wheelView.setCenterDrawable(R.drawable.transparent_background);
        wheelView.setTopShadow(R.drawable.transparent_background);
        wheelView.setBottomShadow(R.drawable.transparent_background);
        wheelView.setSeparatorDrawable(R.drawable.transparent_background);
        wheelView.setBackgroundDrawable(R.drawable.transparent_background);

        // countOptions must be built here, before any setPassengers or getPassengers call reads
        // it.
        adapter = createAdapter();
        wheelView.setViewAdapter(adapter);

        upArrow = findViewById(R.id.passenger_picker_arrow_up);
        downArrow = findViewById(R.id.passenger_picker_arrow_down);
        // The arrows are optional; a layout without them leaves these fields null, which
        // setPassengers also checks.
        if (upArrow != null) {
            upArrow.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    int count = getPassengers();
                    // Checked before decrementing, so a click at minCount does nothing.
                    if (count > minCount) {
                        setPassengers(--count);
                    }

                }
            });
        }
        if (downArrow != null) {
            downArrow.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    int count = getPassengers();
                    // Checked before incrementing, so a click at maxCount does nothing.
                    if (count < maxCount) {
                        setPassengers(++count);
                    }
                }
            });
        }
    }

    private PassengerPickerAdapter createAdapter() {
        // Array size is maxCount - minCount + 1: with 0 and 8 that is 9 slots holding 0..8; a size
        // below zero makes this line throw NegativeArraySizeException.
        countOptions = new Integer[maxCount - minCount + 1];
        for (int i = minCount; i <= maxCount; i++) {
            countOptions[i - minCount] = i;
        }

        return new PassengerPickerAdapter(getContext(), countOptions);
    }

    /**
     * Receives the new passenger count, not the wheel index.
     */
    public interface OnPassengerCountChangeListener {
        public void onPassengerCountChanged(int newValue);
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops notifications.
     */
    public void setPassengerChangeListener(OnPassengerCountChangeListener passengerPicketActivity) {
        this.changeListener = passengerPicketActivity;
    }
}
