/*
 * Supplies DialogOptions for error dialogs, looked up by dialog tag. The constructor fills a map
 * from tags to delegates. optionsFor calls the matching delegate each time, so every request gets
 * a newly built options object. Every registered tag gets a positive button that finishes the
 * activity, and the no-auth dialog also shows a help-desk message with clickable links. Tags that
 * are not in the map get DialogOptions.EMPTY.
 */
package unnamed;

import android.app.Activity;
import android.text.SpannableString;
import android.text.util.Linkify;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.ui.dialog.ConnectionProblemDialog;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;
import net.brasaro.android.ui.dialog.NoAuthDialog;
import net.brasaro.android.ui.dialog.NoResultsDialog;
import net.brasaro.android.ui.dialog.ObsoleteVersionDialog;
import net.brasaro.android.ui.dialog.PoorConnectionDialog;
import net.brasaro.android.ui.dialog.RouteBrowseNoDataDialog;
import net.brasaro.android.ui.dialog.SearchErrorDialog;
import net.brasaro.android.ui.dialog.SearchErrorDialogs;
import net.brasaro.android.ui.dialog.SearchErrorFallbackDialog;
import net.brasaro.android.ui.dialog.ServerErrorDialog;
import net.brasaro.android.ui.dialog.ServerErrorFallbackDialog;
import net.brasaro.android.ui.dialog.TimezoneErrorDialog;

public final class DialogFactory implements DialogOptionsProvider {
    /**
     * Filled only in the constructor and not changed afterwards.
     */
    private Map<Object, DialogDelegate<DialogOptions>> dialogBuilders;

    public DialogFactory(final Activity activity) {
        this.dialogBuilders = new HashMap();
        // Most tags share this one delegate. Its get builds new options on every call, so sharing
        // it carries no state from one dialog to the next.
        DialogDelegate<DialogOptions> dismissDialogAction = new DialogDelegate<DialogOptions>() {
            @Override
            public final DialogOptions get() {
                return new DialogOptions.Builder().setPositiveListener(new DismissActivityListener(DialogFactory.this, activity)).build();
            }
        };
        // Every tag that ServerErrorDialogMapper can show has an entry here, so each of those
        // dialogs gets the finishing button.
        this.dialogBuilders.put(TimezoneErrorDialog.tag, dismissDialogAction);
        this.dialogBuilders.put(ServerErrorFallbackDialog.tag, dismissDialogAction);
        this.dialogBuilders.put(ConnectionProblemDialog.tag, dismissDialogAction);
        this.dialogBuilders.put(NoResultsDialog.tag, dismissDialogAction);
        this.dialogBuilders.put(NoAuthDialog.tag, new DialogDelegate<DialogOptions>() {
            @Override
            public final DialogOptions get() {
                SpannableString message = new SpannableString(activity.getString(R.string.application_noauth_message_helpdesk));
                // Mask 1 is Linkify.WEB_URLS, so only web addresses in the help-desk text become
                // links.
                Linkify.addLinks(message, 1);
                return new DialogOptions.Builder().setItems(message).setPositiveListener(new DismissActivityListener(DialogFactory.this, activity)).build();
            }
        });
        this.dialogBuilders.put(ObsoleteVersionDialog.tag, dismissDialogAction);
        this.dialogBuilders.put(SearchErrorDialogs.TAG, dismissDialogAction);
        this.dialogBuilders.put(SearchErrorFallbackDialog.tag, dismissDialogAction);
        this.dialogBuilders.put(ServerErrorDialog.tag, dismissDialogAction);
        this.dialogBuilders.put(SearchErrorDialog.tag, dismissDialogAction);
        this.dialogBuilders.put(PoorConnectionDialog.tag, dismissDialogAction);
        this.dialogBuilders.put(RouteBrowseNoDataDialog.tag, dismissDialogAction);
    }

    @Override
    public final DialogOptions optionsFor(Object tag) {
        // containsKey is checked first because get returns null for a missing tag. For example,
        // ServerErrorDialog.tag builds options with the finishing listener, while an unknown tag
        // returns EMPTY without building anything.
        return this.dialogBuilders.containsKey(tag) ? this.dialogBuilders.get(tag).get() : DialogOptions.EMPTY;
    }
}
