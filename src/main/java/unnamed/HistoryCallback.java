package unnamed;

import java.util.List;
import java.util.Map;

import net.brasaro.social.errors.AuthenticationLoginError;
import net.brasaro.social.errors.OrchestrationDownloadError;

/**
 * Receives the account's history items once loaded. downloadError is None on success; either
 * error may be null when it was not set.
 */
public interface HistoryCallback {
    void onLoaded(OrchestrationDownloadError downloadError, AuthenticationLoginError authError, List<Map<String, Object>> items);
}
