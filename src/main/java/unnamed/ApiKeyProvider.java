package unnamed;

/**
 * Supplies the application key the app identifies itself with.
 */
public interface ApiKeyProvider {
    String getAppKey();
}
