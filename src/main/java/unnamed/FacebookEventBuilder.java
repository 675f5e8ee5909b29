/*
 * Converts a generic parameter map into bundle-backed EventParams, copying only Integer and String
 * values.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

import net.brasaro.social.facebook.EventParams;

public final class FacebookEventBuilder implements FacebookEventFactory {
    private final FacebookHelper bundleHelper;

    public FacebookEventBuilder(FacebookHelper bundleHelper) {
        this.bundleHelper = bundleHelper;
    }

    @Override public EventParams buildEvent(Map<Object, Object> params) {
        //We are putting all our event params in a bundle
        EventParams parameters = new BundleEventParams(new Bundle());
        // Every key must be a String because each one is cast before use. Values of any other
        // type, including null, fall through both branches and are dropped; for example, a null
        // currency adds no entry.
        Set<Object> keys = params.keySet();
        for(Object key : keys)
        {
            Object value = params.get(key);
            if (value instanceof Integer)
            {
                parameters.putInt((String) key, (Integer)value);
            }
            else if(value instanceof String)
            {
                parameters.putString((String) key, (String)value);
            }
        }
        return parameters;
    }
}
