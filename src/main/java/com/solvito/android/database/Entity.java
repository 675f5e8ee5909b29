package com.solvito.android.database;

import java.util.Map;

/**
 * A row of the table named after the entity's class. Extra properties come from the
 * ListingStringProperty table, keyed by the oid, for entities that say they have them.
 */
public abstract class Entity implements java.io.Serializable {
    @Persisted
    public long oid;

    private transient ExtraPropertiesLoader propertiesLoader;
    private Map<String, String> extraProperties;

    final void setPropertiesLoader(ExtraPropertiesLoader loader) {
        this.propertiesLoader = loader;
    }

    /** Entities that carry ListingStringProperty rows override this. */
    protected boolean hasExtraProperties() {
        return false;
    }

    final void setExtraProperties(Map<String, String> properties) {
        this.extraProperties = properties;
    }
}
