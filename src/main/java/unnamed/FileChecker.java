package unnamed;

/**
 * Tells whether a file is present at a path.
 */
public interface FileChecker {
    boolean exists(String path);
}
