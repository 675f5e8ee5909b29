/*
 * Fills a public, mutable static list of handler factories once, at class load. TV devices get
 * only the home factory; other devices get home, search and error factories in that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class DeeplinkHandlerRegistry {

	public static List<DeeplinkHandlerFactory> factories = new ArrayList<DeeplinkHandlerFactory>();

	static {
		if (DeviceInfoImpl.getInstance().isTv()) {
			factories.add(new HomeDeeplinkHandlerFactory());
		} else {
			factories.add(new HomeDeeplinkHandlerFactory2());
			factories.add(new SearchLaunchHandlerFactory());
			factories.add(new ErrorLaunchHandlerFactory());
		}
	}
}
