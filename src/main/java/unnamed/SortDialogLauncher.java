package unnamed;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import net.brasaro.android.R;

/**
 * Gives the screen's action bar as a {@link TitleController}: the sort view found under
 * {@code R.id.sort_options_root} replaces the bar's title.
 */
public final class SortDialogLauncher implements ActionBarHost {
    private final AppCompatActivity activity;

    public SortDialogLauncher(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public TitleController getActionBarHost() {
        return new TitleController() {
            @Override
            public void setCustomView(ViewFinder view) {
                ActionBar actionBar = activity.getSupportActionBar();
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(view.findView(R.id.sort_options_root));
            }
        };
    }
}
