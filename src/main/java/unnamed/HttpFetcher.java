package unnamed;

import com.solvito.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET that can ask the server for a body only when it changed since a given time.
 */
public final class HttpFetcher {
    private static final int TIMEOUT_MS = 20000;

    /** Status code and body of one answer. The body is null when the server sent none. */
    public static final class Response {
        public final int code;
        public final String body;

        Response(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    /**
     * Sends If-Modified-Since when modifiedSince is above 0 (ms since the epoch).
     */
    public final Response get(String url, long modifiedSince) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            if (modifiedSince > 0) {
                connection.setIfModifiedSince(modifiedSince);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in != null && code != HttpURLConnection.HTTP_NOT_MODIFIED ? StreamUtils.readString(in) : null;
            StreamUtils.closeQuietly(in);
            return new Response(code, body);
        } finally {
            connection.disconnect();
        }
    }
}
