/*
 * Lets the user pick a duration in minutes from a wheel, with an extra "any" entry stored as -1.
 * The inner adapter keeps a descending list of allowed values between a lower and an upper bound,
 * rebuilds it whenever either bound changes, and turns each value into hour and minute text. The
 * outer view inflates the wheel, attaches the adapter and passes the selected value to its own
 * listener from a wheel callback. Values given to setDuration and to the bound setters are first
 * rounded to 30, 60, 120 or 240 minute steps, depending on their size.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

import net.brasaro.android.R;

import unnamed.WheelTextAdapter;

/**
 * A view which allows the user to select a Duration limit.
 */
public class DurationPickerNew extends FrameLayout {

	private static final int TWO_HOURS = 120;

	private static final int TWENTY_FOUR_HOURS = 1440;

	public interface OnDurationChangedListener {
		void onDurationChanged(int duration);
	}

	/**
	 * Wheel adapter whose item positions map to the minute values in values; after every rebuild,
	 * position 0 holds the -1 "any" entry.
	 */
	private final class DurationAdapter extends WheelTextAdapter {

		private final String hourLabel;

		private final String hoursLabel;

		private final String hourMinuteLabel;

		private final String hoursMinuteLabel;

		private final String anyLabel;
		private int minDuration;
		private int maxDuration;
		/**
		 * Entries shown by the wheel: -1 first, then durations from maxDuration down to
		 * minDuration.
		 */
		private ArrayList<Integer> values;
		Context context;

		public DurationAdapter(Context context, final int minDuration, final int maxDuration) {
			super(context);

			this.context = context;

			anyLabel = context.getString(R.string.duration_any_value);
			hourLabel = context.getString(R.string.duration_hour_lower);
			hoursLabel = context.getString(R.string.duration_hours_lower);
			hourMinuteLabel = context.getString(R.string.duration_hourminute_medium);
			hoursMinuteLabel = context.getString(R.string.duration_hoursminute_medium);

			// The range starts at 120 to 1440 minutes; setMinDuration and setMaxDuration change it
			// later, and each of them rebuilds the list.
			this.minDuration = TWO_HOURS;
			this.maxDuration = TWENTY_FOUR_HOURS;
			values = new ArrayList<Integer>();

			Rebuild();
		}

		public int getMinDuration() {
			return minDuration;
		}

		public void setMinDuration(int minDuration) {
			this.minDuration = minDuration;
			Rebuild();
		}

		public int getMaxDuration() {
			return maxDuration;
		}

		public void setMaxDuration(int maxDuration) {
			this.maxDuration = maxDuration;
			Rebuild();
		}

		@Override
		public int getItemsCount() {
			return values.size();
		}

		/**
		 * Walks down from maxDuration and adds each value. The next step is the largest one that
		 * keeps the result at or above a threshold: 240 down to 1200, 120 down to 600, 60 down to
		 * 300, and otherwise 30. With 120 to 1440 this gives -1, 1440, 1200, 1080, 960, 840, 720,
		 * 600, 540, 480, 420, 360, 300, then steps of 30 down to 120. If minDuration is above
		 * maxDuration, only -1 remains.
		 */
		private void Rebuild() {
			values.clear();

			// -1 entry at the beginning, for the "any" entry
			values.add(-1);
			// add a value for every step size
			int dur = maxDuration;
			while (dur >= minDuration) {
				values.add(dur);
				int stepSize = 30;
				if (dur - 240 >= 1200) {
					stepSize = 240;
				} else if (dur - 120 >= 600) {
					stepSize = 120;
				} else if (dur - 60 >= 300) {
					stepSize = 60;
				}
				dur -= stepSize;
			}
		}

		public int getValue(int position) {
			return values.get(position);
		}

		public int indexOfValue(int value) {
			return values.indexOf(value);
		}

		@Override
		public CharSequence getItemText(int index) {
			String result = null;

			int value = getValue(index);

			if (value == -1) {
				result = anyLabel;
			} else if (index < values.size()) {
				// Splits the minutes into whole hours and a remainder. For example, 150 gives 2
				// and 30 and uses the plural hours-and-minutes label, while 60 gives 1 and 0 and
				// uses the singular hour label.
				int hours = value / 60;
				int minutes = value % 60;
				if (minutes == 0) {
					if (hours == 1) {
						result = String.format(hourLabel, hours);
					} else {
						result = String.format(hoursLabel, hours);
					}
				} else {
					if (hours == 1) {
						result = String.format(hourMinuteLabel, hours, minutes);
					} else {
						result = String.format(hoursMinuteLabel, hours, minutes);
					}
				}
			}

			return result;
		}
	}

	private OnDurationChangedListener listener;

	private WheelView wheel;

	private DurationAdapter adapter;

	public DurationPickerNew(Context context) {
		super(context);
		init(context);
	}

	public DurationPickerNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Initialise by inflating views from xml and finding named views.
	 */
	private void init(final Context context) {
		// Inflates the wheel layout directly into this frame, and the wheel is looked up in it
		// afterwards.
		LayoutInflater.from(context).inflate(R.layout.duration_picker_new_wheels, this, true);

		// Create the adapter for the wheel with steps from 2 hours to 24 hours
		adapter = new DurationAdapter(context, TWO_HOURS, TWENTY_FOUR_HOURS);
		// Each wheel row is inflated from this item layout, and its text goes into the view with
		// this id.
		adapter.setItemResource(R.layout.duration_picker_new_wheel_item);
		adapter.setItemTextResource(R.id.duration_picker_new_number_text);

		setBackgroundResource(android.R.color.white);

		// Create the actual wheel and set it up
		wheel = (WheelView) findViewById(R.id.duration_picker);

		wheel.setMinItemsForCyclic(99);
		wheel.setCyclic(false);
		wheel.setViewAdapter(adapter);
		wheel.setVisibleItems(3);
		wheel.setBackgroundDrawable(R.drawable.transparent_background);
		wheel.setCenterDrawable(R.drawable.transparent_background);
		wheel.setTopShadow(R.drawable.transparent_background);
		wheel.setBottomShadow(R.drawable.transparent_background);
		wheel.setSeparatorDrawable(R.drawable.transparent_background);

		// Callback registered on the wheel; its body reports getDuration() to the stored listener.
		kankan.wheel.widget.b changeListener = new kankan.wheel.widget.b() {
			@Override
			public void a(final WheelView wheel) {
				listener.onDurationChanged(getDuration());
			}
		};

		wheel.a(changeListener);

		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
	}

	/**
	 * Set the listener to be triggered when the user changes the picker value
	 *
	 * @param durationChangedListener
	 *        Listener to set
	 */
	public final void setOnDurationChangedListener(final OnDurationChangedListener durationChangedListener) {
		listener = durationChangedListener;
	}

	/**
	 * Gets the currently selected Duration
	 *
	 * @return 0 or positive - duration in minutes. -1 - any duration
	 */
	public final int getDuration() {

		// Returns the adapter value at the position the wheel gives, so a result of -1 means the
		// "any" entry.
		return adapter.getValue(wheel.d());
	}

	/**
	 * Sets the currently displayed Duration.
	 *
	 * @param duration
	 *        The duration in minutes
	 */
	public void setDuration(final int duration) {
		// -1 selects position 0, the "any" entry, without any rounding.
		if (duration == -1) {
			wheel.setCurrentItem(0);
		} else {
			// Other values are rounded up for their size and then clamped to the adapter bounds.
			// For example, 100 becomes 120 and stays 120 with the default range, and 1300 becomes
			// 1440.
			int adjustedDuration = roundDuration(duration, false);

			// Ensure the duration is within the bounds
			adjustedDuration = Math.max(Math.min(adjustedDuration, adapter.getMaxDuration()), adapter.getMinDuration());

			wheel.setCurrentItem(adapter.indexOfValue(adjustedDuration));
		}
	}

	/**
	 * Rounds to a multiple of 30 below 300, 60 below 600, 120 below 1200 and 240 otherwise. It
	 * rounds up by default and down when roundDown is set. For example, 250 becomes 270, or 240
	 * when rounding down, and 700 becomes 720; exact multiples come back unchanged.
	 */
	private int roundDuration(int duration, boolean roundDown) {
		int roundingDuration = 240;
		if (duration < 300) {
			roundingDuration = 30;
		} else if (duration < 600) {
			roundingDuration = 60;
		} else if (duration < 1200) {
			roundingDuration = 120;
		}

		if (duration % roundingDuration != 0) {
			duration += roundingDuration - (duration % roundingDuration);
			if (roundDown) {
				duration -= roundingDuration;
			}
		}
		return duration;
	}

	/**
	 * Rounding down keeps the new maximum at or below the requested value before the adapter
	 * rebuilds.
	 */
	public void setMaxDuration(int maxDuration) {
		maxDuration = roundDuration(maxDuration, true);
		adapter.setMaxDuration(maxDuration);
	}

	/**
	 * Rounding up keeps the new minimum at or above the requested value before the adapter
	 * rebuilds.
	 */
	public void setMinDuration(int minDuration) {
		minDuration = roundDuration(minDuration, false);
		adapter.setMinDuration(minDuration);
	}
}
