package unnamed;

/**
 * Fills the booking agent spinner's closed view for the option at a position.
 */
public interface AgentSpinnerPresenter {
    BookingAgentViewHolder bind(int position);
}
