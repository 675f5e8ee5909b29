/*
 * Sends a request to a url with string metadata and returns an ErrorCode.
 */
package net.brasaro.android.utility;

import java.util.Map;

import unnamed.ErrorCode;

public interface RequestExecutor {

    ErrorCode execute(String url, Map<String, String> metadata);
    
}
