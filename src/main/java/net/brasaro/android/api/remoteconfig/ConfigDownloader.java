/*
 * Fetches configuration text from a URL, given the date of the copy already held, and returns a
 * status together with the content.
 */
package net.brasaro.android.api.remoteconfig;

import java.util.Date;

public interface ConfigDownloader {
    public abstract StringDownloadResult download(Date workingVersion, String downloadUrl);
}
