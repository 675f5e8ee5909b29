/*
 * Shows a single switch that limits results to mobile-optimised sites and keeps it in step with a
 * shared Filter. The filter comes from the arguments or saved state in onInitialize, is replaced
 * whenever a FilterEvent arrives while the fragment is resumed, and is written back on save. A
 * user toggle updates the filter, logs an analytics event and posts a FilterSelectedEvent carrying
 * that same Filter instance. Updates from outside go through setFilter, whose applyingFilter flag
 * stops them from being reported back as user changes.
 */
package net.brasaro.android.activity.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.android.ui.activity.BaseFragment;

import net.brasaro.android.R;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

import java.util.HashMap;
import java.util.Map;

import unnamed.DensityUtils;

public class MobileSiteFilterFragment extends BaseFragment implements EventReceiver {
    /**
     * Non-null once onInitialize has set it, since setFilter rejects null; createView reads it
     * directly.
     */
    Filter filter = null;
    private CompoundButton mobileSiteSwitch;
    /**
     * True only while setFilter pushes a value into the switch, so the change listener can tell
     * that update from a user toggle.
     */
    private boolean applyingFilter;

    @Override
    public final void onEvent(Object event, Class eventClass) {

        if (eventClass == DayViewEvents.FilterEvent.class) {
            DayViewEvents.FilterEvent dvEvent = (DayViewEvents.FilterEvent) event;
            setFilter(dvEvent.filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed; onPause removes it, so events posted while paused
        // are not seen here.
        EventBus.getInstance().register(this, DayViewEvents.FilterEvent.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected final void onInitialize(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // A fresh start takes the filter from the arguments; a recreated fragment takes the copy
        // written by onSaveInstanceState under the same key.
        if (savedInstanceState == null) {
            setFilter((Filter) arguments.getSerializable("EXTRA_FILTER"));
        } else if (arguments != null) {
            setFilter((Filter) savedInstanceState.getSerializable("EXTRA_FILTER"));
        }
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.activity_filter_mobile_site_optimise, container, false);
        Context context = view.getContext();

        TextView titleText = (TextView) view.findViewById(R.id.mobile_optimised_fragment_title);
        titleText.setText(context.getString(R.string.refineresults_filterbar_title_ipad)
                + " " + context.getString(R.string.mobilesiterefine_mobilesites));

        final ViewGroup mobileSiteLayout = (ViewGroup) view.findViewById(R.id.mobile_optimised_row_layout);
        // Taps anywhere on the row flip the switch, which then runs its change listener just as a
        // direct tap on the switch would.
        mobileSiteLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mobileSiteSwitch.toggle();

            }
        });



        TextView noMobileSiteText = (TextView) view.findViewById(R.id.mobile_only_description_text);
        String desctext = getResources().getText(R.string.mobilesiterefine_description_line1).toString()
                        + getResources().getText(R.string.mobilesiterefine_description_line2).toString();
        noMobileSiteText.setText(desctext);

        mobileSiteSwitch = new SwitchCompat(getActivity());
        int paddingLeft = DensityUtils.dpToPx(20, getActivity());
        int paddingRight = DensityUtils.dpToPx(4, getActivity());
        mobileSiteSwitch.setPadding(paddingLeft, 0, paddingRight, 0);
        // The switch mirrors the row's pressed and focused state, so pressing the row highlights
        // both together.
        mobileSiteSwitch.setDuplicateParentStateEnabled(true);

        // Set before the listener is attached, so this initial value posts no event and logs no
        // analytics.
        mobileSiteSwitch.setChecked(filter.isMobileSitesOnly());
        mobileSiteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips echoing back a value that setFilter applied, which would otherwise post a
                // FilterSelectedEvent in answer to every incoming FilterEvent.
                if (applyingFilter) {
                    return;
                }
                filter.setMobileSitesOnly(isChecked);

                // Analytics
                Map<String, String> eventInfo = new HashMap<String, String>();
                eventInfo.put("MobileSitesOnlySetTo", isChecked ? "YES" : "NO");
                AnalyticsTracker.logEventWithAttributes(AnalyticsTracker.MOBILE_SITES_ONLY_CHANGED, eventInfo);

                // Posts the fragment's own Filter object, so receivers see the change made to it a
                // few statements earlier.
                EventBus.getInstance().post(new DayViewEvents.FilterSelectedEvent(getFilter()),
                        DayViewEvents.FilterSelectedEvent.class);
            }

        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mobileSiteLayout.addView(mobileSiteSwitch, params);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("EXTRA_FILTER", filter);
    }

    private void setFilter(Filter filter) {
        // Keeps the filter field non-null for createView and the switch listener.
        if (filter == null) {
            throw new IllegalStateException("Filter should always be passed through state");
        }
        this.filter = filter;

        // Before createView the switch does not exist yet; createView then reads the stored filter
        // itself.
        if (mobileSiteSwitch != null) {
            applyingFilter = true;
            mobileSiteSwitch.setChecked(filter.isMobileSitesOnly());
            applyingFilter = false;
        }
    }

    public final Filter getFilter() {
        return filter;
    }


}
