/*
 * Merges the parameters of a list of objects by finding each object's mapper in a class-keyed map.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ParamCollector implements ParamListCollector {

    private final Map<Class, EventParamsMapper> mappers;

    public ParamCollector(Map<Class, EventParamsMapper> mappers) {
        this.mappers = mappers;
    }

    @Override
    public Map<Object, Object> collectParams(List<Object> objects) {
        Map<Object, Object> result = new HashMap<Object, Object>();

        for (Object object : objects) {
            if (object == null) {
                continue;
            }

            // Lookup uses the exact runtime class, so a subclass of a registered type finds no
            // mapper and is skipped silently.
            Class aClass = object.getClass();

            if (mappers.containsKey(aClass)) {
                // putAll lets a later object overwrite any key that an earlier one set.
                result.putAll(mappers.get(aClass).toParams(object));
            }
        }

        return result;
    }
}
