package unnamed;

/**
 * Looks up string resources by id, optionally formatted with arguments.
 */
public interface ResourceProvider {
    String getString(int resId);

    String getString(int resId, Object... formatArgs);
}
