/*
 * Gives the debug host pickers their choices from the endpoint base URLs and the settings store.
 * Every call rebuilds its list from AppConfig, so the choices follow the current configuration.
 * The current host is the stored value, or the first configured entry when nothing is stored. The
 * setters write back under fixed keys. Account entries keep the whole base URL, while
 * orchestration entries keep only the host and any port.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import com.solvito.util.LogTags;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;

/**
 * Debug host choices kept in the settings store. Each list offers the configured base URLs, then
 * the current host when it was typed in, then CUSTOM, the placeholder for typing one. Account
 * hosts are full URLs, so one without a scheme is refused and the previous host stays;
 * orchestration hosts are host names without a scheme.
 */
public final class ServerConfig implements ServerHosts {
    private static final String TAG = LogTags.forClass("flightfinder", ServerConfig.class);

    public static final String CUSTOM = "Custom...";
    static final String KEY_ACCOUNT_HOST = "KEY_DEBUG_ACCOUNT_HOST";
    static final String KEY_ORCHESTRATION_HOST = "KEY_DEBUG_ORCHESTRATION_HOST";

    private static final ServerConfig INSTANCE = new ServerConfig();

    private ServerConfig() {
    }

    public static ServerHosts getInstance() {
        return INSTANCE;
    }

    private static List<String> configuredAccountHosts() {
        List<String> hosts = new ArrayList<String>();
        for (String baseUrl : AppConfig.getEndpoints().getBaseUrls()) {
            hosts.add(baseUrl);
        }
        return hosts;
    }

    private static List<String> configuredOrchestrationHosts() {
        List<String> hosts = new ArrayList<String>();
        for (String baseUrl : AppConfig.getEndpoints().getBaseUrls()) {
            Uri uri = Uri.parse(baseUrl);
            // getPort is -1 when the URL has no port, which leaves just the host. A base URL with
            // port 8443 gives "host:8443".
            hosts.add(uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort());
        }
        return hosts;
    }

    private static String[] withCurrent(List<String> hosts, String current) {
        // A current host that is already configured is not listed twice. CUSTOM is always appended
        // last, which matches the interface's rule that the final entry means typing a host.
        if (!hosts.contains(current)) {
            hosts.add(current);
        }
        hosts.add(CUSTOM);
        return hosts.toArray(new String[hosts.size()]);
    }

    private static String stored(String key, List<String> configured) {
        String host = SettingsStore.getInstance().getValue(key, null);
        // With nothing stored, the first configured entry is the default, so this needs at least
        // one base URL.
        return host != null ? host : configured.get(0);
    }

    @Override
    public String[] getAccountHosts() {
        return withCurrent(configuredAccountHosts(), getAccountHost());
    }

    @Override
    public String getAccountHost() {
        return stored(KEY_ACCOUNT_HOST, configuredAccountHosts());
    }

    @Override
    public void setAccountHost(String host) {
        // The value is trimmed before it is parsed and stored, so surrounding spaces never reach
        // the settings. A string without a scheme parses with a null scheme and is refused.
        Uri uri = host == null ? null : Uri.parse(host.trim());
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            Log.w(TAG, "Account host without a scheme refused: " + host);
            return;
        }
        SettingsStore.getInstance().setValue(KEY_ACCOUNT_HOST, host.trim());
    }

    @Override
    public String[] getOrchestrationHosts() {
        return withCurrent(configuredOrchestrationHosts(), getOrchestrationHost());
    }

    @Override
    public String getOrchestrationHost() {
        return stored(KEY_ORCHESTRATION_HOST, configuredOrchestrationHosts());
    }

    @Override
    public void setOrchestrationHost(String host) {
        // Orchestration hosts are stored as given, with no parsing or trimming.
        SettingsStore.getInstance().setValue(KEY_ORCHESTRATION_HOST, host);
    }
}
