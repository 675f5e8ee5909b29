package unnamed;

/**
 * The sort direction control: reports the current direction and shows either one.
 */
public interface SortToggleView {
    boolean isAscending();

    void showAscending();

    void showDescending();
}
