/*
 * Identifies a loaded configuration by app version and payload text. Keys compare by value, so the
 * updater can tell whether either part changed.
 */
package net.brasaro.android.api.remoteconfig;

public final class ConfigKey {
    public final String version;
    public final String payload;

    @SuppressWarnings("PMD.DataClass")
    public ConfigKey(String version, String payload) {
        this.version = version;
        this.payload = payload;
    }

    /**
     * Both fields are empty. RegionalConfigUpdater starts from this key, so its empty version
     * differs from any non-empty app version.
     */
    public ConfigKey() {
        this("", "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConfigKey)) return false;

        ConfigKey configKey = (ConfigKey) o;

        // Null-safe comparison: two null versions match, but a null and a non-null do not. The
        // payload check below follows the same rule.
        if (version != null ? !version.equals(configKey.version) : configKey.version != null) return false;
        return !(payload != null ? !payload.equals(configKey.payload) : configKey.payload != null);

    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, which keeps hashCode consistent with equals treating two nulls as
        // equal.
        int result = version != null ? version.hashCode() : 0;
        result = 31 * result + (payload != null ? payload.hashCode() : 0);
        return result;
    }
}
