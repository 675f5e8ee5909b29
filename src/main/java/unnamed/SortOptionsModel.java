package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.api.events.dayview.SortClickEvent;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.ui.RouteKey;

/**
 * Fills the sort spinner (id sort_spinner) with the sorts offered for the search and posts a
 * {@link SortClickEvent} (the sort order, the spinner position and the source) when the user picks
 * another one.
 */
public final class SortOptionsModel implements SortBinder {
    private final SortAdapterFactory adapterFactory;
    private final SortLabels labels;
    private final SortAvailability availability;

    public SortOptionsModel(SortAdapterFactory adapterFactory, SortLabels labels, SortAvailability availability) {
        this.adapterFactory = adapterFactory;
        this.labels = labels;
        this.availability = availability;
    }

    @Override
    public void bind(ViewFinder view, int closedLayoutId, int openLayoutId, final int selectedIndex, Search search) {
        Spinner spinner = (Spinner) view.findView(R.id.sort_spinner);
        final List<RouteKey> items = labels.getSortItems(search != null && search.isReturn(),
                availability.isDurationAvailable());
        SortItemAdapter adapter = adapterFactory.createAdapter(closedLayoutId, items);
        adapter.setDropDownViewResource(openLayoutId);
        spinner.setAdapter(adapter);
        final int[] current = {selectedIndex < items.size() ? selectedIndex : 0};
        spinner.setSelection(current[0], false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View row, int position, long id) {
                // The spinner also reports the selection it starts with; only a new one is posted.
                if (position == current[0]) {
                    return;
                }
                current[0] = position;
                EventBus.getInstance().post(new SortClickEvent(items.get(position).code, position,
                        availability.getSource()), SortClickEvent.class);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
