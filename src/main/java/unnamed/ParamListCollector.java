/*
 * Contract for merging parameters from several source objects into one map.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ParamListCollector {

    Map<Object, Object> collectParams(List<Object> objects);
}
