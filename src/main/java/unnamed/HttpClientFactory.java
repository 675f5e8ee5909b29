package unnamed;

import net.brasaro.android.api.ServiceEndpoints;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

/**
 * A new HTTP client for one fetch, sending the app's User-Agent once the endpoints are configured.
 */
public final class HttpClientFactory {
    private HttpClientFactory() {
    }

    @SuppressWarnings("deprecation")
    public static HttpClient create() {
        DefaultHttpClient client = new DefaultHttpClient();
        ServiceEndpoints endpoints = ServiceEndpoints.getInstance();
        if (endpoints != null && endpoints.getUserAgent() != null) {
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, endpoints.getUserAgent());
        }
        return client;
    }
}
