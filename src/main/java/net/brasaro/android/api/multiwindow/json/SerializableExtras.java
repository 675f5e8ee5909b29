/*
 * Holds a target activity name and a map of extras whose values are kept as strings, so Jackson
 * can write and read the object through its annotated fields. Serializable values are turned into
 * a string by SerializationHelper and rebuilt on read. Any other value keeps only its simple class
 * name and its toString text, so it comes back as a String.
 */
package net.brasaro.android.api.multiwindow.json;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonProperty;

import unnamed.SerializationHelper;

public class SerializableExtras {
    @JsonProperty("targetActivityName")
    private String targetActivityName;
    @JsonProperty("extras")
    private Map<String, SerializedValue> extras = new HashMap<String, SerializedValue>(); 

    /**
     * Gives an empty target name; Jackson also needs this no-argument form when it builds the
     * object from JSON.
     */
    public SerializableExtras() {
        this("");
    }
    
    public SerializableExtras(String targetActivityName) {
        this.targetActivityName = targetActivityName;
    }
    
    public String getTargetActivityName() {
        return targetActivityName;
    }
    
    /**
     * Replaces any earlier value under the same key. The value must be non-null, because the
     * non-Serializable branch calls getClass on it.
     */
    public final void put(String key, Object value) {
        extras.put(key, new SerializedValue(value));
    } 

    public final Set<String> getKeys() {
        return extras.keySet();
    }
    
    /**
     * The key must have been put or read in. For an absent key the map returns null and this call
     * throws NullPointerException.
     */
    public final Object getExtra(String key) {
        return extras.get(key).getValue();
    }
    
    private static final class SerializedValue {
        @JsonProperty("originalType")
        private String originalType;
        @JsonProperty("serializedValue")
        private String serializedValue;
        
        public SerializedValue() {}
        
        public SerializedValue(Object object) {
            // Strings, boxed numbers and other Serializable types take this branch, so the else
            // branch only sees non-Serializable objects.
            if (object instanceof Serializable) {
                originalType = "Serializable";
                serializedValue = SerializationHelper.serialize(object);
            } else {
                originalType = object.getClass().getSimpleName();
                serializedValue = object.toString();
            }
        }
        
        /**
         * Only the "Serializable" marker triggers deserialization. For any other type name the
         * stored text is returned as is, so an object whose toString is "abc" comes back as the
         * String "abc".
         */
        public final Object getValue() {
            Object value = serializedValue;
            if (originalType.equals("Serializable")) {
                value = SerializationHelper.deserialize(serializedValue);
            }
            return value;
        }
    }
}
