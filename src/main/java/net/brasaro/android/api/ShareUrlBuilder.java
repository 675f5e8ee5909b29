package net.brasaro.android.api;

import android.net.Uri;

import net.brasaro.android.utility.UrlSettings;

import unnamed.DeviceInfo;
import unnamed.ShareLinkParams;

/**
 * Builds the link a shared results list carries: the configured base URL, the share path, the
 * search key, and the share target (source) and the device's platform (medium)
 * so that visits through the link can be told apart.
 */
public final class ShareUrlBuilder {
    private final DeviceInfo deviceInfo;
    private final ShareLinkParams params;
    private final UrlSettings urlSettings;

    public ShareUrlBuilder(DeviceInfo deviceInfo, ShareLinkParams params, UrlSettings urlSettings) {
        this.deviceInfo = deviceInfo;
        this.params = params;
        this.urlSettings = urlSettings;
    }

    /**
     * For example base "https://www.example.com", key "abc" and source "email_app" on a phone give
     * https://www.example.com/transport/flights/share?searchkey=abc&utm_source=email_app&utm_medium=android&utm_campaign=share
     */
    public String build(String searchKey, String source) {
        String base = urlSettings.getBaseUrl();
        Uri.Builder builder = Uri.parse((base == null ? "" : base) + params.getPath()).buildUpon();
        builder.appendQueryParameter(params.getSearchKeyParam(), searchKey == null ? "" : searchKey);
        builder.appendQueryParameter(params.getSourceParam(), source);
        builder.appendQueryParameter(params.getMediumParam(), medium());
        builder.appendQueryParameter(params.getCampaignParam(), params.getCampaign());
        return builder.build().toString();
    }

    /** The platform name ("android", "androidtablet", "androidtv"); "android" when none applies. */
    private String medium() {
        String platform = deviceInfo.getPlatformName();
        return platform == null || platform.length() == 0 ? "android" : platform;
    }
}
