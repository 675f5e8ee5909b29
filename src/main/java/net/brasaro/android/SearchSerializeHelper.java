package net.brasaro.android;

import net.brasaro.android.api.model.Search;

import unnamed.SerializationHelper;

/**
 * Turns a search into text for storage and back.
 */
public final class SearchSerializeHelper {

    /** Null for no search. */
    public String serialize(Search search) {
        return search == null ? null : SerializationHelper.serialize(search);
    }

    /** Null for no text, or text that no longer reads as a search. */
    public Search deserialize(String serialized) {
        if (serialized == null) {
            return null;
        }
        try {
            return (Search) SerializationHelper.deserialize(serialized);
        } catch (IllegalArgumentException e) {
            return null;
        } catch (ClassCastException e) {
            return null;
        }
    }
}
