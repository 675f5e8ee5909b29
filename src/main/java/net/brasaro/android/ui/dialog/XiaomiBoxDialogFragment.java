/*
 * Builds a plain AlertDialog whose content is a TextView with a fixed message and 8 dp of padding
 * on each side, converted to pixels for the current activity. Its one button has a null listener,
 * so clicking it just closes the dialog; no state is saved and no events are posted.
 */
package net.brasaro.android.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import net.brasaro.android.R;

import unnamed.DensityUtils;

public final class XiaomiBoxDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int padding = DensityUtils.dpToPx(8, getActivity());

        TextView textView = new TextView(getActivity());
        textView.setText(R.string.dialog_xiaomi_miboxone_message);
        textView.setPadding(padding, padding, padding, padding);

        return new AlertDialog.Builder(getActivity()).setView(textView)
            .setNegativeButton(R.string.favouritesearches_dialog_delete_ok, null)
            .create();
    }
}
