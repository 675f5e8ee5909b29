/*
 * Builds an AgentSummary for a journey search result: text for up to three booking agents, a View
 * visibility for each of the three agent slots, an "updating" message, and an "others" line with
 * its own visibility. All strings come through the injected Converter, which turns string resource
 * ids into text.
 */
package net.brasaro.android.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.model.routedate.Agent;
import net.brasaro.android.api.searchresults.JourneySearchResult;

public final class AgentSummaryBuilder {
    private final net.brasaro.android.api.delegates.Converter<Integer, String> resources;

    public AgentSummaryBuilder(net.brasaro.android.api.delegates.Converter<Integer, String> resources) {
        this.resources = resources;
    }

    public AgentSummary buildSummary(JourneySearchResult result) {
        AgentSummary summary = new AgentSummary();

        List<ItineraryOption> options = result.getItineraryOptions();
        List<String> agentNames = new ArrayList<String>(options.size());

        // Options whose agent is null are skipped, so agentNames can be shorter than options and
        // the three slots take the first three non-null agents in option order.
        for (ItineraryOption option : options) {
            Agent agent = option.getAgent();
            if (agent != null) {
                agentNames.add(agent.getName());
            }
        }

        int agentCount = agentNames.size();
        summary.firstAgentName = agentCount > 0 ? agentNames.get(0) : "";
        summary.secondAgentName = agentCount > 1 ? agentNames.get(1) : "";
        summary.thirdAgentName = agentCount > 2 ? agentNames.get(2) : "";
        summary.firstAgentVisibility = agentCount > 0 ? View.VISIBLE : View.GONE;
        summary.secondAgentVisibility = agentCount > 1 ? View.VISIBLE : View.GONE;
        summary.thirdAgentVisibility = agentCount > 2 ? View.VISIBLE : View.GONE;
        String updatingMessage = resources.convert(R.string.journey_updating);
        // The updating message is always formatted with an empty string as its argument.
        summary.updatingText = String.format(updatingMessage, "");
        // This counts all options, not only named agents. For example, five options make the
        // others line visible and pass 2 to its format; with three or fewer options the line is
        // GONE.
        summary.othersVisibility = options.size() > 3 ? View.VISIBLE : View.GONE;
        String updatingOthers = resources.convert(R.string.journey_update_others);
        summary.othersText = String.format(updatingOthers, options.size() - 3);
        return summary;
    }
}
