package net.brasaro.android.api.executors;

import org.apache.http.Header;

/**
 * A response body as read (or as cached) and its headers.
 */
public final class RawResponse {
    public byte[] data;
    private Header[] headers = new Header[0];

    public void setHeaders(Header[] headers) {
        this.headers = headers == null ? new Header[0] : headers;
    }

    public Header[] getHeaders() {
        return headers;
    }
}
