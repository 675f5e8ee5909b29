package unnamed;

/**
 * The information screen's button groups as its presenter sees them: the feedback mail and rate
 * buttons and the social page links.
 */
public interface InformationView {
    void showEmailButton();

    void setupEmailRateButtons();

    void hideRateButton();

    void showRateButton();

    void hideSocialMediaContainer();

    void hideEmailRateContainer();

    void setupSocialButtons();
}
