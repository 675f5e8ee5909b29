package unnamed;

import java.util.Arrays;

/**
 * The path of a feature switch in the remote config, e.g. ("SocialProviders", "Google").
 */
public final class FeatureKey {

    private final String[] path;

    public FeatureKey(String... path) {
        this.path = path.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FeatureKey && Arrays.equals(path, ((FeatureKey) o).path);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(path);
    }

    @Override
    public String toString() {
        return String.join("/", path);
    }
}
