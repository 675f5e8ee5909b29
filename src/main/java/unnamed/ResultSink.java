package unnamed;

/**
 * Takes a loaded value.
 */
public interface ResultSink<T> {
    void accept(T result);
}
