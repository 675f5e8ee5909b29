package unnamed;

/**
 * Reports an error as an analytics event.
 */
public interface ErrorReporter {
    void report(ErrorCode code);
}
