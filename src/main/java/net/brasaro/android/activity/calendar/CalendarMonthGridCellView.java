/*
 * Month grid cell that adds two optional overlays and an activated state on top of the library
 * cell. A today image is created on the first setCurrentDate(true) and placed behind the other
 * children; its background turns transparent while the cell is selected. An earmark image marks
 * outbound or return in a corner. Before Honeycomb the activated state is tracked here and merged
 * into the drawable state. getDate converts the cell's year, month and day into a FlexibleDate.
 */
package net.brasaro.android.activity.calendar;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Calendar;

import net.brasaro.android.R;
import com.solvito.util.FlexibleDate;

import unnamed.CalendarFactory;

public class CalendarMonthGridCellView extends com.solvito.android.ui.calendar.CalendarMonthGridCellView {
    /**
     * Merged into the drawable state by onCreateDrawableState whenever the local flag is set.
     */
    private static final int[] ACTIVATED_STATE_SET = {android.R.attr.state_activated};
    /**
     * Used only below Honeycomb; newer platforms keep activation in View itself.
     */
    private boolean activatedFlag;
    private ImageView todayImage;
    private ImageView earmarkImage;

    public CalendarMonthGridCellView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        dayLabel.setTextAppearance(getContext(), R.style.TextStyle_Secondary);
    }

    @Override
    public void setSelectedDate(boolean selectedDate) {
        super.setSelectedDate(selectedDate);
        // The today background is updated only once the image exists; setCurrentDate sets it when
        // the image is created.
        if (todayImage != null) {
            setTodayBackground(selectedDate);
        }
    }

    private void setTodayBackground(boolean selectedDate) {
        // Selected cells get a transparent today background, and unselected cells get the today
        // colour.
        int resId = (selectedDate) ? android.R.color.transparent : R.color.calendar_month_grid_cell_view_background_today;
        todayImage.setBackgroundResource(resId);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState;
        if (activatedFlag) {
            // One extra slot is requested so ACTIVATED_STATE_SET can be merged into the returned
            // array.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (activatedFlag) {
                mergeDrawableStates(drawableState, ACTIVATED_STATE_SET);
            }
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    @Override
    public void setCurrentDate(boolean currentDate) {
        super.setCurrentDate(currentDate);

        if (currentDate) {
            if (todayImage == null) {
                todayImage = new ImageView(getContext());
                todayImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                todayImage.setVisibility(View.INVISIBLE);
                todayImage.setScaleType(ImageView.ScaleType.FIT_XY);
                todayImage.setImageResource(R.drawable.calendar_month_grid_cell_view_today);
                // Uses the current selected state, because setSelectedDate skips the background
                // while the image does not exist yet.
                setTodayBackground(selected);
                // Index 0 puts the image first among the children, so every later child is drawn
                // over it.
                addView(todayImage, 0);
            }
            todayImage.setVisibility(View.VISIBLE);
        } else if (todayImage != null) {
            todayImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setDisplayEarmark(boolean displayEarmark, boolean outbound) {
        if (displayEarmark) {
            // Created once; its corner and image are updated from the outbound value on every call.
            if (earmarkImage == null) {
                earmarkImage = new ImageView(getContext());

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Outbound sits top-left and return bottom-right; the same rule is applied again
                // below for every later call.
                params.gravity = outbound ? (Gravity.TOP | Gravity.LEFT) : (Gravity.BOTTOM | Gravity.RIGHT);

                earmarkImage.setLayoutParams(params);
                earmarkImage.setVisibility(View.INVISIBLE);
                earmarkImage.setImageResource(outbound ? R.drawable.calendar_month_grid_cell_view_earmark : R.drawable.calendar_month_grid_cell_view_earmark_return);
                // Inserted at index 1, directly above the first child.
                addView(earmarkImage, 1);
            }
            FrameLayout.LayoutParams earmarkParams = (FrameLayout.LayoutParams) earmarkImage.getLayoutParams();
            earmarkParams.gravity = outbound ? (Gravity.TOP | Gravity.LEFT) : (Gravity.BOTTOM | Gravity.RIGHT);
            earmarkImage.setLayoutParams(earmarkParams);
            earmarkImage.setImageResource(outbound ? R.drawable.calendar_month_grid_cell_view_earmark : R.drawable.calendar_month_grid_cell_view_earmark_return);
            earmarkImage.setVisibility(View.VISIBLE);
        } else if (earmarkImage != null) {
            earmarkImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setActivated(boolean activated) {
        // From Honeycomb on, the platform's activated state is used. Earlier versions keep the
        // flag here and refresh the drawable state only when the value changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.setActivated(activated);
        } else if (activatedFlag != activated) {
            activatedFlag = activated;
            refreshDrawableState();
        }
    }

    public final FlexibleDate getDate() {
        // Built from the inherited year, month and day fields, with hour, minute and second set to
        // zero.
        Calendar calendar = CalendarFactory.newCalendar();
        calendar.set(year, month, day, 0, 0, 0);
        return new FlexibleDate(calendar.getTime());
    }
}
