package net.brasaro.social;

import java.util.List;
import java.util.Map;

/**
 * The app's saved searches as the account sync sees them.
 */
public interface SocialDataProvider {
    /**
     * Reloads the searches after the signed-in account changed.
     */
    void refresh();

    List<Map<String, Object>> getSearchData();
}
