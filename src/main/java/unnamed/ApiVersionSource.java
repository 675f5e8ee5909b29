package unnamed;

/**
 * Gives the API version that the analytics report with each screen's custom dimensions.
 */
public interface ApiVersionSource {
    String getVersion();
}
