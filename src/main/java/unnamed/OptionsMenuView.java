package unnamed;

/**
 * The results screen's options menu as OptionsMenuPresenter drives it.
 */
public interface OptionsMenuView {
    void showShareMenuItem();

    void hideShareMenuItem();

    /** True when there is a result to share. */
    boolean isFiltered();

    /** Adds the timeline item; adding it again does nothing. */
    void addTimelineMenuItem();
}
