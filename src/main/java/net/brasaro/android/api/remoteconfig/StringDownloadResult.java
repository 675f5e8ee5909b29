package net.brasaro.android.api.remoteconfig;

/**
 * Outcome of a config download: Success with the body, NotModified when the server answered 304,
 * or Failed.
 */
public final class StringDownloadResult {
    public enum Status {
        Success, NotModified, Failed
    }

    public final Status status;
    public final String content;

    public StringDownloadResult(Status status, String content) {
        this.status = status;
        this.content = content;
    }
}
