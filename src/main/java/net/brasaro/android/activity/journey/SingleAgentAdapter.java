/*
 * One-row spinner adapter used when a result needs several bookings. The row is the shared
 * closed-selector layout with a fixed multiple-agents label, and its other-agents text,
 * facilitated line and logo are hidden.
 */
package net.brasaro.android.activity.journey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;

final class SingleAgentAdapter extends ArrayAdapter<ItineraryBookingItem> {

    public SingleAgentAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public final int getCount() {
        // The count is fixed at 1 whatever the data, so only position 0 is requested.
        return 1;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View agentView = view;
        // A recycled view is reused. Because its hidden parts are hidden again below, no earlier
        // state carries over.
        if (agentView == null) {
            agentView = LayoutInflater.from(getContext()).inflate(R.layout.journey_results_booking_agent_spinner_closed_selector, null);
        }

        TextView agentNameView = (TextView) agentView.findViewById(R.id.single_agent_name);
        agentNameView.setText(R.string.journey_multipleagents);

        agentView.findViewById(R.id.other_agents_text).setVisibility(View.GONE);
        agentView.findViewById(R.id.facilitated_booking).setVisibility(View.GONE);
        agentView.findViewById(R.id.booking_agent_logo).setVisibility(View.GONE);

        return agentView;
    }
}
