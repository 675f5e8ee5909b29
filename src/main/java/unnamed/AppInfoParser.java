package unnamed;

import com.solvito.util.LogTags;
import com.solvito.util.StringUtil;

import org.codehaus.jackson.c;
import org.codehaus.jackson.d;

/**
 * Builds an AppInfo from a JSON string. It returns AppInfo.EMPTY whenever input is empty, anything
 * is missing, or parsing fails, and it never throws.
 */
public class AppInfoParser {
    private static final String TAG = LogTags.forClass("flightapp", AppInfoParser.class);
    private final c client;

    public AppInfoParser(c client) {
        this.client = client;
    }

    public final AppInfo parseAppInfo(String rawJson) {
        AppInfo appInfo = AppInfo.EMPTY;
        // Null or empty input returns AppInfo.EMPTY without parsing.
        if (!StringUtil.isEmpty(rawJson)) {
            appInfo = parseAppInfoJson(rawJson, appInfo);
        } else {
            String tag = TAG;
        }
        return appInfo;
    }

    private AppInfo parseAppInfoJson(String rawJson, AppInfo appInfo) {
        // Any exception raised while parsing or reading fields lands in the catch, which returns
        // the given default unchanged.
        try {
            d parserJson = this.client.a(rawJson).z();
            d textJson = parserJson.c("text");
            d linkJson = parserJson.c("link");
            d imageJson = parserJson.c("images");
            // "text", "link" and "images" must all be present before any field is read, because
            // getStringField dereferences them.
            int errors = 0;
            if (linkJson == null) {
                errors = 0 + 1;
                String tag = TAG;
            }
            if (textJson == null) {
                errors++;
                String tag = TAG;
            }
            if (imageJson == null) {
                errors++;
                String tag = TAG;
            }
            if (errors == 0) {
                String appName = getStringField(textJson, "appName");
                String appDesc = getStringField(textJson, "appDescription");
                String appUri = getStringField(linkJson, "linkUri");
                // Both spellings of the link key are accepted, and "linkUri" wins when both exist.
                if (appUri == null) {
                    appUri = getStringField(linkJson, "linkURI");
                }
                String appId = getStringField(linkJson, "appID");
                String standardImg = getStringField(imageJson, "standard");
                String retinaImg = getStringField(imageJson, "retina");
                if (appName == null) {
                    errors++;
                    String tag = TAG;
                }
                if (appDesc == null) {
                    errors++;
                    String tag = TAG;
                }
                if (appUri == null) {
                    errors++;
                    String tag = TAG;
                }
                if (appId == null) {
                    errors++;
                    String tag = TAG;
                }
                if (standardImg == null) {
                    errors++;
                    String tag = TAG;
                }
                if (retinaImg == null) {
                    errors++;
                    String tag = TAG;
                }
                // All six fields are required. If any one is missing, the result stays
                // AppInfo.EMPTY rather than a partial AppInfo.
                if (errors == 0) {
                    appInfo = new AppInfo(appUri, appId, appName, standardImg, retinaImg, appDesc);
                }
            }
        } catch (Exception e) {
            String tag = TAG;
        }
        return appInfo;
    }

    private String getStringField(d json, String fieldName) {
        d field = json.c(fieldName);
        // An absent field comes back as null so the caller can count it.
        return field != null ? field.h() : null;
    }
}
