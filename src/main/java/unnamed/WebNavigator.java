package unnamed;

/**
 * Opens a web page for the user; openUrl is the name some callers use for navigate.
 */
public interface WebNavigator {
    void navigate(String url);

    default void openUrl(String url) {
        navigate(url);
    }
}
