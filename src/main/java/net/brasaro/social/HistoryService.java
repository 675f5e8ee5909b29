/*
 * Contract for loading history, deleting one or all items and querying with parameters; each
 * method reports through a callback rather than a return value.
 */
package net.brasaro.social;

import java.util.Map;

import unnamed.CacheManager;
import unnamed.HistoryCallback;

public interface HistoryService {
    void loadHistory(HistoryCallback callback);
    void deleteItem(String item, CacheManager callback);
    void deleteAll(CacheManager callback);
    void getWithParams(Map<String, Object> params, CacheManager callback);

}
