package unnamed;

import java.io.UnsupportedEncodingException;

import net.brasaro.android.api.exception.ServerRequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reason an error answer gives: {"reason":"SearchSessionExpired", ...}.
 */
public final class ErrorResponseParser {
    private ErrorResponseParser() {
    }

    /** The named reason, or null for a body that is empty, not JSON or names no known reason. */
    public static ServerRequestException.Reason parseReason(byte[] body) {
        if (body == null || body.length == 0) {
            return null;
        }
        try {
            String reason = new JSONObject(new String(body, "UTF-8")).optString("reason", null);
            return reason == null ? null : ServerRequestException.Reason.valueOf(reason);
        } catch (JSONException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
