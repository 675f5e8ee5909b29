package unnamed;

/**
 * The booking agent spinner's closed view as its presenter fills it.
 */
public interface BookingAgentContract {
    void setData(Object data);

    void setSingleAgentName(String name);

    void setLogoUrl(String url);

    void setOtherAgentsText(String text);

    void showOtherAgents();

    void hideOtherAgents();

    void setFacilitatedText(String text);

    void showFacilitatedText();

    void hideFacilitatedText();

    ViewFinder getContainer();
}
