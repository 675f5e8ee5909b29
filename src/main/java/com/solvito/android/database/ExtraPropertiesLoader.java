package com.solvito.android.database;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.solvito.android.kksqlite.CursorRow;
import com.solvito.android.kksqlite.DatabaseConnection;
import com.solvito.android.kksqlite.Exception;
import com.solvito.util.LogTags;

/**
 * Represents an object that is capable of loading extra properties from a database for the given objects
 */
class ExtraPropertiesLoader implements Serializable {
    private static final long serialVersionUID = 2401174976293122510L;
    private final static String TAG = LogTags.forClass("sqlitedatabase", ExtraPropertiesLoader.class);

    private transient ConnectionProvider databaseProvider;

    final void setDatabaseProvider(ConnectionProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    final Map<String, String> loadExtraProperties(final long listingId) {
        Map<String, String> propertyMap = new HashMap<String, String>();
        if (databaseProvider == null) {
            // without a provider there is nothing to load
            return propertyMap;
        }

        DatabaseConnection connection = null;
        try {
            connection = databaseProvider.acquire();

            readListingProperties(listingId, propertyMap, connection);
        } catch (Exception e) {
            // a failed load returns whatever was read so far
        } finally {
            if (connection != null) {
                databaseProvider.release(connection);
            }
        }

        return propertyMap;
    }

    private void readListingProperties(final long listingId, Map<String, String> propertyMap, DatabaseConnection connection) {
        String sqlRaw = "SELECT property_name ,property_value FROM ListingStringProperty WHERE listing=" + listingId;
        CursorRow propertyCursor = null;

        try {
            propertyCursor = connection.rawQuery(sqlRaw);

            while (!propertyCursor.isAfterLast()) {
                String name = propertyCursor.getStringOrEmpty(0);
                String value = propertyCursor.getStringOrEmpty(1);
                propertyMap.put(name, value);
                propertyCursor.moveToNext();
            }
        } catch (Exception e) {
            // properties read before the failure are kept
        } finally {
            if (propertyCursor != null) {
                try {
                    propertyCursor.close();
                } catch (Exception e) {
                    // errors while closing the cursor are ignored
                }
            }
        }
    }
}
