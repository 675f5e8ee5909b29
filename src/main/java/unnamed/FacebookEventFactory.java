/*
 * Contract for building the EventParams attached to a logged event from a parameter map.
 */
package unnamed;

import java.util.Map;

import net.brasaro.social.facebook.EventParams;

public interface FacebookEventFactory {

    EventParams buildEvent(Map<Object, Object> params);
}
