/*
 * Fills one agent row from the labels at a position, setting the name, logo and two optional hints
 * on the view, then returns the view's container as the row's holder.
 */
package unnamed;

import com.solvito.util.StringUtils;

import net.brasaro.android.ui.LabelProvider;

/**
 * Shows the chosen agent's name and logo, and the other-agents and facilitated-booking hints the
 * labels give; a hint the labels report as "INVALID" is hidden.
 */
public final class DefaultAgentSpinnerPresenter implements AgentSpinnerPresenter {
    /**
     * Compared with equals, so only this exact text hides a hint.
     */
    private static final String INVALID = "INVALID";

    private final BookingAgentContract view;
    private final LabelProvider labels;

    public DefaultAgentSpinnerPresenter(BookingAgentContract view, LabelProvider labels) {
        this.view = view;
        this.labels = labels;
    }

    @Override
    public BookingAgentViewHolder bind(int position) {
        view.setData(labels.getItem(position));
        view.setSingleAgentName(labels.getAgentName(position));
        String logoUrl = labels.getLogoUrl(position);
        // A null or empty logo URL leaves the logo untouched rather than clearing it.
        if (!StringUtils.isEmpty(logoUrl)) {
            view.setLogoUrl(logoUrl);
        }

        String others = labels.getOtherAgentsText(position);
        if (INVALID.equals(others)) {
            view.hideOtherAgents();
        } else {
            view.setOtherAgentsText(others);
            view.showOtherAgents();
        }

        String facilitated = labels.getFacilitatedText(position);
        if (INVALID.equals(facilitated)) {
            view.hideFacilitatedText();
        } else {
            view.setFacilitatedText(facilitated);
            view.showFacilitatedText();
        }
        // The container must be a BookingAgentViewHolder, or this cast throws ClassCastException.
        return (BookingAgentViewHolder) view.getContainer();
    }
}
