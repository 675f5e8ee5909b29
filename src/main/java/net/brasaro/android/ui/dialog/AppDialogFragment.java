/*
 * Builds an AlertDialog-based fragment from values set through chained setters: dialog id, type,
 * title, message with format arguments, and the two button labels. onSaveInstanceState writes all
 * of these to the Bundle, and onCreateDialog reads them back first, so a recreated fragment
 * rebuilds the same dialog. The type picks the content layout and whether the dialog can be
 * cancelled. Each button posts a DialogDismissEvent that carries the dialog id and a lazy handle
 * to the dialog.
 */
package net.brasaro.android.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.brasaro.android.R;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.events.DialogDismissEvent;
import net.brasaro.android.events.EventBus;

/**
 * Implements a configurable {@link android.support.v4.app.DialogFragment}.
 */
public final class AppDialogFragment extends DialogFragment {
    /**
     * A value of -1 means unset: onCreateDialog then skips the title, the message lookup or the
     * matching button.
     */
    private int titleResId = -1;
    private int messageResId = -1;
    private int positiveTitleResId = -1;
    private int negativeTitleResId = -1;
    /**
     * Format arguments for messageResId; for SINGLE_INJECTED_STRING the first element is the whole
     * message instead.
     */
    private CharSequence[] messageArgs;
    private DialogType dialogType;
    private String dialogId;

    /**
     * Only ALERT is listed, so every other type, including SPINNER, yields a fragment that cannot
     * be cancelled.
     */
    private final Set<DialogType> cancellableTypes = new HashSet<>();
    /**
     * Every type needs an entry before onCreateDialog runs: a missing entry or a null type makes
     * get return null, and unboxing it for inflate throws NullPointerException.
     */
    private final Map<DialogType, Integer> layoutByType = new HashMap<>();

    {
        cancellableTypes.add(DialogType.ALERT);
        layoutByType.put(
            DialogType.ALERT, R.layout.dialog_fragment_content_alert);
        layoutByType.put(
            DialogType.SINGLE_INJECTED_STRING, R.layout.dialog_fragment_content_alert);
        layoutByType.put(
            DialogType.SPINNER, R.layout.dialog_fragment_content_spinner);
        layoutByType.put(
            DialogType.SPINNER_EMPTY, R.layout.dialog_fragment_content_spinner_empty);
        layoutByType.put(
            DialogType.NOT_CANCELLABLE, R.layout.dialog_fragment_content_alert);
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment;
     * configuration then comes from the saved Bundle.
     */
    public AppDialogFragment() {

    }

    public AppDialogFragment setDialogId(final String dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    public AppDialogFragment setType(DialogType type) {
        this.dialogType = type;
        return this;
    }

    public AppDialogFragment setTitle(int resId) {
        this.titleResId = resId;
        return this;
    }

    public AppDialogFragment setPositiveTitle(int resId) {
        this.positiveTitleResId = resId;
        return this;
    }

    public AppDialogFragment setNegativeTitle(int resId) {
        this.negativeTitleResId = resId;
        return this;
    }

    /**
     * With null args the message string is read without formatting; otherwise the args fill its
     * placeholders.
     */
    public AppDialogFragment setMessage(int resId, CharSequence[] args) {
        this.messageResId = resId;
        this.messageArgs = args;
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onCreateDialog; unset fields are saved as -1
        // or null and restore unchanged.
        outState.putInt("KEY_TITLE", titleResId);
        outState.putInt("KEY_MESSAGE_ID", messageResId);
        outState.putInt("KEY_POSITIVE_TITLE", positiveTitleResId);
        outState.putInt("KEY_NEGATIVE_TITLE", negativeTitleResId);
        outState.putCharSequenceArray("KEY_MESSAGE_ARGS", messageArgs);
        outState.putSerializable("KEY_TYPE", dialogType);
        outState.putString("KEY_DIALOG_ID", dialogId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final LayoutInflater inflater = LayoutInflater.from(activity);

        // Bundle values replace whatever the setters stored, because a recreated instance starts
        // from the field defaults.
        if (savedInstanceState != null) {
            titleResId = savedInstanceState.getInt("KEY_TITLE");
            messageResId = savedInstanceState.getInt("KEY_MESSAGE_ID");
            positiveTitleResId = savedInstanceState.getInt("KEY_POSITIVE_TITLE");
            negativeTitleResId = savedInstanceState.getInt("KEY_NEGATIVE_TITLE");
            messageArgs = savedInstanceState.getCharSequenceArray("KEY_MESSAGE_ARGS");
            dialogType = (DialogType)savedInstanceState.getSerializable("KEY_TYPE");
            dialogId = savedInstanceState.getString("KEY_DIALOG_ID");
        }

        //noinspection ConstantConditions
        final ViewGroup viewContent = (ViewGroup)inflater.inflate(layoutByType.get(dialogType), null);
        setCancelable(cancellableTypes.contains(dialogType));

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final String message;
        // Example: type SINGLE_INJECTED_STRING with args {"Done"} shows "Done" and ignores
        // messageResId, so args must hold at least one element.
        if (dialogType == DialogType.SINGLE_INJECTED_STRING) {
            message = String.valueOf(messageArgs[0]);
        } else if (messageResId != -1) {
            message = messageArgs == null
                ? activity.getString(messageResId) : activity.getString(messageResId, (Object[])messageArgs);
        } else {
            message = "";
        }

        final TextView textView = (TextView)viewContent.findViewById(R.id.dialog_message);
        if (textView != null) {
            // The message goes through Html.fromHtml, so markup in the string resource or the
            // arguments is rendered.
            textView.setText(Html.fromHtml(message));
        }

        // The button listeners are built before the dialog exists, so the delegate reads the
        // holder lazily; it returns null until create() has run and the dialog is stored.
        final DialogHolder dialogHolder = new DialogHolder();
        final DialogDelegate<DialogInterface> dialogDelegate = new DialogDelegate<DialogInterface>() {
            @Override
            public DialogInterface get() {
                // lazily evaluates to the created dialog
                return dialogHolder.dialog;
            }
        };
        builder.setView(viewContent);

        // A button is added only when its label is set; with neither label set, the dialog has no
        // buttons.
        if (positiveTitleResId != -1) {
            builder.setPositiveButton(positiveTitleResId, createClickListener(
                DialogDismissEvent.positive(dialogId, dialogDelegate)));
        }

        if (negativeTitleResId != -1) {
            builder.setNegativeButton(negativeTitleResId, createClickListener(
                DialogDismissEvent.negative(dialogId, dialogDelegate)));
        }

        if (titleResId != -1) {
            builder.setTitle(titleResId);
        }

        builder.setInverseBackgroundForced(true);

        final AlertDialog dialog = builder.create();
        // This must happen before the return, so that a click, which can only come after showing,
        // finds the dialog through the delegate.
        dialogHolder.dialog = dialog;

        return dialog;
    }

    /**
     * Every click posts the same event instance, which is built once per onCreateDialog call.
     */
    private DialogInterface.OnClickListener createClickListener(final DialogDismissEvent result) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                EventBus.getInstance().post(result, DialogDismissEvent.class);
            }
        };
    }

    // Holds a forward reference to the dialog, which is created after the button listeners.
    private final static class DialogHolder {
        DialogInterface dialog;
    }
}
