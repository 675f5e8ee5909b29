package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.io.Serializable;

import net.brasaro.android.api.multiwindow.json.SerializableExtras;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Writes an intent's target screen and extras as JSON and reads them back. Serializable extras
 * come back as they were; any other value comes back as its string form.
 */
public final class BundleSerializer {
    private final ObjectMapper mapper = new ObjectMapper();

    public BundleSerializer() {
        // SerializableExtras names its JSON fields itself; its getters are not properties.
        mapper.setVisibility(JsonMethod.GETTER, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(JsonMethod.IS_GETTER, JsonAutoDetect.Visibility.NONE);
    }

    public String serialize(Intent intent) {
        ComponentName component = intent.getComponent();
        SerializableExtras serializable = new SerializableExtras(component == null ? "" : component.flattenToString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    serializable.put(key, value);
                }
            }
        }
        try {
            return mapper.writeValueAsString(serializable);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot write intent extras", e);
        }
    }

    /** Null when the text cannot be read back. */
    public Intent deserialize(String json) {
        try {
            SerializableExtras serializable = mapper.readValue(json, SerializableExtras.class);
            Intent intent = new Intent();
            ComponentName component = ComponentName.unflattenFromString(serializable.getTargetActivityName());
            if (component != null) {
                intent.setComponent(component);
            }
            for (String key : serializable.getKeys()) {
                Object value = serializable.getExtra(key);
                if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else {
                    intent.putExtra(key, (Serializable) value);
                }
            }
            return intent;
        } catch (IOException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
