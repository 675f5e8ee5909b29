/*
 * Answers the FeatureFlags questions from the context's live Resources and Configuration. Nothing
 * is cached, so each call reflects the configuration in force at that moment. The boolean switches
 * are resource values, so the variant that the device's qualifiers pick decides them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.solvito.android.database.Point;

import net.brasaro.android.R;

/**
 * Screen facts of a context, read from its resources on each call so they follow rotation.
 */
public final class ResourceContext implements FeatureFlags {
    private final Context context;

    public ResourceContext(Context context) {
        this.context = context;
    }

    /**
     * True only in landscape; portrait and an undefined orientation both give false.
     */
    @Override
    public boolean isEnabled() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isTablet() {
        // Either smallest-width resource flag is enough to count as a tablet.
        Resources resources = context.getResources();
        return resources.getBoolean(R.bool.is_sw600dp) || resources.getBoolean(R.bool.is_sw720dp);
    }

    @Override
    public Point getScreenSize() {
        // Width and height swap on rotation, since both are read from the current configuration.
        Configuration configuration = context.getResources().getConfiguration();
        return new Point(configuration.screenWidthDp, configuration.screenHeightDp);
    }

    @Override
    public boolean isLabelAlignmentEnabled() {
        return context.getResources().getBoolean(R.bool.search_form_align_date_labels);
    }

    @Override
    public boolean isDatePickerEnabled() {
        return context.getResources().getBoolean(R.bool.search_form_date_picker_fields);
    }

    @Override
    public boolean isRangePickerEnabled() {
        return context.getResources().getBoolean(R.bool.search_form_range_picker_fields);
    }

    @Override
    public boolean isCompactLayout() {
        return context.getResources().getBoolean(R.bool.search_form_compact);
    }
}
