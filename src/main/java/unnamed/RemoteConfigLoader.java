package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;

import net.brasaro.android.api.remoteconfig.ConfigDownloader;
import net.brasaro.android.api.remoteconfig.StringDownloadResult;

/**
 * Downloads the remote config, asking only for a copy newer than the working version. A 200 gives
 * Success with the body, a 304 NotModified; anything else, or no connection, gives Failed.
 */
public final class RemoteConfigLoader implements ConfigDownloader {
    private final HttpFetcher fetcher;

    public RemoteConfigLoader(HttpFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final StringDownloadResult download(Date workingVersion, String downloadUrl) {
        if (downloadUrl == null) {
            return new StringDownloadResult(StringDownloadResult.Status.Failed, null);
        }
        try {
            HttpFetcher.Response response = fetcher.get(downloadUrl, workingVersion != null ? workingVersion.getTime() : 0);
            if (response.code == HttpURLConnection.HTTP_OK && response.body != null) {
                return new StringDownloadResult(StringDownloadResult.Status.Success, response.body);
            }
            if (response.code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return new StringDownloadResult(StringDownloadResult.Status.NotModified, null);
            }
        } catch (IOException e) {
            // no connection or a broken answer: the stored config stays in use
        }
        return new StringDownloadResult(StringDownloadResult.Status.Failed, null);
    }
}
