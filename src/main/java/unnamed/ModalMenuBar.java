/*
 * Replaces the action bar with a modal header that has a title, a cancel control and an optional
 * done control. When the bar is showing, onCreateMenu hides the built-in home, title and up parts,
 * fills in the inflated layout and installs it as the custom view. Because onCreateMenu is final,
 * subclasses change the header only through inflateLayout.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.utility.UpperCaseUtil;

public class ModalMenuBar extends ActivityLifecycleBase {
    private final ActionBar actionBar;
    private final View.OnClickListener cancelDelegate;
    private final Context context;
    private final View.OnClickListener doneDelegate;
    private final int titleRes;

    public ModalMenuBar(Context context, ActionBar actionBar, int titleRes, View.OnClickListener cancelDelegate, View.OnClickListener doneDelegate) {
        this.context = context;
        this.actionBar = actionBar;
        this.titleRes = titleRes;
        this.cancelDelegate = cancelDelegate;
        this.doneDelegate = doneDelegate;
    }

    @Override
    public final boolean onCreateMenu(Menu menu) {
        if (actionBar.isShowing()) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            LinearLayout view = inflateLayout(LayoutInflater.from(context));
            ((TextView) view.findViewById(R.id.menu_title)).setText(titleRes);
            view.findViewById(R.id.menu_items_scrollview).setFocusable(false);
            View doneButton = view.findViewById(R.id.menu_done);
            // Without a done listener the button is neither made visible nor given a listener, so
            // its visibility stays as the layout defines it.
            if (doneDelegate != null) {
                doneButton.setVisibility(View.VISIBLE);
                doneButton.setOnClickListener(doneDelegate);
            }
            UpperCaseUtil.uppercaseView((TextView) view.findViewById(R.id.menu_done_text));
            view.findViewById(R.id.menu_cancel).setOnClickListener(cancelDelegate);
            actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setDisplayShowCustomEnabled(true);
        }
        return true;
    }

    /**
     * Hook called from onCreateMenu. It must return a layout that contains the title, scroll view,
     * done, done text and cancel ids that are looked up there.
     */
    protected LinearLayout inflateLayout(LayoutInflater inflater){
        return (LinearLayout) inflater.inflate(R.layout.modal_activity_menu_view, null);
    }
}
