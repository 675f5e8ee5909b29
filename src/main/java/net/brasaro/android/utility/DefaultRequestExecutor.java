package net.brasaro.android.utility;

import java.util.Map;

import net.brasaro.android.api.AnalyticsTracker;

import unnamed.ErrorCode;

/**
 * Implements RequestExecutor by passing url and metadata straight to AnalyticsTracker.sendRequest
 * and returning its ErrorCode unchanged.
 */
final class DefaultRequestExecutor implements RequestExecutor {
    @Override
    public final ErrorCode execute(String url, Map<String, String> metadata) {
        return AnalyticsTracker.sendRequest(url, metadata);
    }
}
