package net.brasaro.android.activity.widget;

import net.brasaro.android.R;
import net.brasaro.android.api.exception.ServerRequestException.Reason;

/**
 * The message the widget configuration screen toasts for a failed preview search: the message of
 * the dialog the other screens show for that reason (see ServerErrorDialogMapper).
 */
final class WidgetErrors {
    private WidgetErrors() {
    }

    /**
     * A reason without a dialog of its own, including null, gets the general search error.
     */
    static int getMessageId(Reason reason) {
        if (reason == null) {
            return R.string.search_error_message;
        }
        switch (reason) {
            case DatesInPast:
                return R.string.search_dialog_errors_timezone_message;
            case InternalServerError:
            case SessionExpired:
            case ApplicationDefaultError:
                return R.string.application_servererror_message;
            case InvalidServerResponse:
                return R.string.connection_problem_message;
            case JsonParsingFailed:
                return R.string.searchresults_noresults;
            case NotAuthorized:
                return R.string.application_noauth_message;
            case ObsoleteApiVersion:
                return R.string.application_obsoleteversion_message;
            default:
                return R.string.search_error_message;
        }
    }
}
