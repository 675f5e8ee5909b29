/*
 * Turns a JSON document into an AppInfo, or returns AppInfo.EMPTY when anything is absent or
 * unreadable. parseAppInfo skips empty input. parseAppInfoJson reads the tree through the injected
 * JsonFactory and checks it in two stages: first the "text", "link" and "images" sections, then
 * six string fields inside them. getStringField does each field lookup. The result is all or
 * nothing, so one missing section or field yields the empty default.
 */
package unnamed;

import com.solvito.util.LogTags;
import com.solvito.util.StringUtils;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;

public class AppInfoParser {
    private static final String TAG = LogTags.forClass("flightapp", AppInfoParser.class);
    /**
     * Used only to create a fresh parser on each call; no parse state is kept between calls.
     */
    private final JsonFactory client;

    public AppInfoParser(JsonFactory client) {
        this.client = client;
    }

    /**
     * Empty input returns AppInfo.EMPTY without parsing; otherwise the parsed result is returned,
     * which can still be EMPTY.
     */
    public final AppInfo parseAppInfo(String rawJson) {
        AppInfo appInfo = AppInfo.EMPTY;
        if (!StringUtils.isEmpty(rawJson)) {
            appInfo = parseAppInfoJson(rawJson, appInfo);
        } else {
            String tag = TAG;
        }
        return appInfo;
    }

    /**
     * The appInfo argument is the value returned on any failure. Any exception thrown while
     * parsing, including one for malformed JSON, is caught here and that default comes back.
     */
    private AppInfo parseAppInfoJson(String rawJson, AppInfo appInfo) {
        try {
            JsonNode parserJson = this.client.createJsonParser(rawJson).readValueAsTree();
            JsonNode textJson = parserJson.get("text");
            JsonNode linkJson = parserJson.get("link");
            JsonNode imageJson = parserJson.get("images");
            // Counts missing sections. Fields are read only while this stays zero, because
            // getStringField would otherwise be handed a null node.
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
                // Accepts either spelling of the link key: "linkUri" first, then "linkURI" only
                // when the first is absent or not text.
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
                if (errors == 0) {
                    appInfo = new AppInfo(appUri, appId, appName, standardImg, retinaImg, appDesc);
                }
            }
        } catch (Exception e) {
            String tag = TAG;
        }
        return appInfo;
    }

    /**
     * getTextValue gives null for nodes that are not text, so a numeric "appID" such as 42 counts
     * as missing, the same as an absent key.
     */
    private String getStringField(JsonNode json, String fieldName) {
        JsonNode field = json.get(fieldName);
        return field != null ? field.getTextValue() : null;
    }
}
