/*
 * Contract for turning one domain object into named parameters for an analytics event.
 */
package unnamed;

import java.util.Map;

public interface EventParamsMapper {

    Map<Object, Object> toParams(Object o);
}
