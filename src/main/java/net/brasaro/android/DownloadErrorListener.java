/*
 * Receives the error from a failed orchestration download.
 */
package net.brasaro.android;

import net.brasaro.social.errors.OrchestrationDownloadError;

public interface DownloadErrorListener {
    void onDownloadError(OrchestrationDownloadError error);
}
