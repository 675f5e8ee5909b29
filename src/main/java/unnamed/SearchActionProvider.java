package unnamed;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.View;
import android.widget.TextView;

import net.brasaro.android.R;

/**
 * The watch action of a results screen's action bar: it says whether the search is watched and a
 * tap runs the model's action (watch it, or stop watching it).
 */
public final class SearchActionProvider extends ActionProvider {
    private final Context context;
    private final UiModel model;

    public SearchActionProvider(Context context, UiModel model) {
        super(context);
        this.context = context;
        this.model = model;
    }

    @Override
    public View onCreateActionView() {
        TextView view = new TextView(context, null, 0, R.style.WatchActionText);
        int padding = DensityUtils.dpToPx(12, context);
        view.setPadding(padding, 0, padding, 0);
        view.setText(model.watched ? R.string.watched_remove : R.string.watched_add);
        view.setSelected(model.watched);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onClick.run();
            }
        });
        return view;
    }
}
