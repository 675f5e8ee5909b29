package unnamed;

/**
 * Times how long a screen takes to get ready: start when it begins setting up its views, stop
 * once they are ready.
 */
public interface LoadingTracker {
    void start();

    void stop();
}
