package unnamed;

/**
 * The fixed parts of a shared results link: its path on the site and the names of its query
 * parameters.
 */
public final class ShareLinkParams {
    public String getPath() {
        return "/transport/flights/share";
    }

    public String getSearchKeyParam() {
        return "searchkey";
    }

    public String getSourceParam() {
        return "utm_source";
    }

    public String getMediumParam() {
        return "utm_medium";
    }

    public String getCampaignParam() {
        return "utm_campaign";
    }

    public String getCampaign() {
        return "share";
    }
}
