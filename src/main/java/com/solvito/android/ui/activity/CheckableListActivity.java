/*
 * List activity whose adapter is also a CheckableSelection; it adds options-menu items to select
 * all or clear all entries and keeps the selected positions across instance-state saves.
 * setListAdapter must be called before the menu is built or state is saved or restored, since each
 * of those steps uses the selection it stores. The dialog title, text and button label are loaded
 * from resources in onCreate.
 */
package com.solvito.android.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListAdapter;

import net.brasaro.android.R;
import com.solvito.android.ui.checkablelist.CheckableSelection;

public abstract class CheckableListActivity extends SolvitoListActivity {

    private String dialogTitle;
    private String dialogText;
    private String positiveButtonText;

    /**
     * The same object as the list adapter, cast in setListAdapter.
     */
    private CheckableSelection selection;

    private boolean selectAllEnabled = true;
    private boolean clearAllEnabled = true;

    private String selectAllTitle = null;
    private String clearAllTitle = null;
    private String revertTitle = null;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        dialogTitle = getString(R.string.checkable_list_dialog_title);
        dialogText = getString(R.string.checkable_list_dialog_text);
        positiveButtonText = getString(R.string.ok);
    }

    /**
     * The adapter is the selection the menu and the saved state act on.
     */
    @Override
    public void setListAdapter(ListAdapter adapter) {
        super.setListAdapter(adapter);
        // Throws ClassCastException unless the adapter implements CheckableSelection.
        selection = (CheckableSelection) adapter;
    }

    @Override
    protected void onSaveInstanceState(Bundle outStateBundle) {
        super.onSaveInstanceState(outStateBundle);

        // The int array of selected positions is stored under CHECKED_ITEM_IDS and read back in
        // onRestoreInstanceState.
        outStateBundle.putIntArray("CHECKED_ITEM_IDS", selection.getSelectedPositions());
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {

        super.onRestoreInstanceState(inState);

        // Clearing first makes the restored positions replace, rather than add to, whatever the
        // adapter already had selected.
        selection.clearSelection();
        selection.selectPositions(inState.getIntArray("CHECKED_ITEM_IDS"));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d;
        switch (id) {
            // Dialog id 2634 is a simple alert with the configured title and text and an OK button
            // that only dismisses it.
            case 2634:
                d = new AlertDialog.Builder(this)
                        .setTitle(dialogTitle)
                        .setMessage(dialogText)
                        .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                break;
            default:
                d = super.onCreateDialog(id);
                break;
        }

        return d;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        boolean show = true;
        super.onCreateOptionsMenu(menu);

        // With choice mode 1 or 3 nothing is inflated and false is returned, so no options menu is
        // shown; any other mode gets the select-all, clear-all and revert items.
        if (selection.getChoiceMode() != 1 && selection.getChoiceMode() != 3) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.checkable_list_menu, menu);
        } else {
            show = false;
        }

        return show;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem selectAll = menu.findItem(R.id.checkable_list_select_all_menuitem);
        MenuItem clearAll = menu.findItem(R.id.checkable_list_clear_all_menuitem);
        MenuItem revert = menu.findItem(R.id.checkable_list_revert_menuitem);

        // The enabled flags default to true and the titles to null; a null title keeps the title
        // from the menu resource.
        selectAll.setEnabled(selectAllEnabled);
        clearAll.setEnabled(clearAllEnabled);

        if (selectAllTitle != null) {
            selectAll.setTitle(selectAllTitle);
        }
        if (clearAllTitle != null) {
            clearAll.setTitle(clearAllTitle);
        }
        if (revertTitle != null) {
            revert.setTitle(revertTitle);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consume = true;

        int itemId = item.getItemId();
        if (itemId == R.id.checkable_list_select_all_menuitem) {
            selection.selectAll();
        } else if (itemId == R.id.checkable_list_clear_all_menuitem) {
            selection.clearSelection();
        } else if (itemId != R.id.checkable_list_revert_menuitem) {
            consume = super.onOptionsItemSelected(item);
        }

        return consume;
    }

}
