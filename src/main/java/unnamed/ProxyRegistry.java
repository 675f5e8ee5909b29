/*
 * Keeps one Action1Proxy per integer key in a static map shared by all instances, creating the
 * proxy on first request. For example, getProxy(3) called twice returns the same object. The
 * synchronized static method guards the map when callers run concurrently.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.api.delegates.Action1Proxy;

public final class ProxyRegistry
{
	final static Map<Integer, Action1Proxy> proxies = new HashMap<Integer, Action1Proxy>();
	
	private static synchronized <T> Action1Proxy<T> createProxy(int key)
	{
		int mandatoryKey = key;
		Action1Proxy<T> proxy = proxies.get(mandatoryKey);
		if (proxy == null)
		{
			proxy = new Action1Proxy<T>();
			proxies.put(mandatoryKey, proxy);
		}
		return proxy;
	}

	public final <T> Action1Proxy<T> getProxy(int key)
	{
		return createProxy(key);
	}
}
