package unnamed;

/**
 * The recent searches' sign-in promotion: what a tap on a recent search or on the promotion does.
 */
public interface PromoAction {
    void onRecentSearchClicked();

    void onRegisterOrLogInClicked();
}
