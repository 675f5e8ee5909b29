/*
 * Shows the four cabin classes for a Search, ticks the one the search already holds, and sends the
 * tapped class back to the caller as the activity result. The Search comes from the intent extras,
 * or from the saved bundle after recreation, and is written back under the same key when state is
 * saved. setupViews reads the search's cabin class and restriction, so the search must be loaded
 * before it runs. When the search is restricted, a premium footer is added that cannot be tapped,
 * and only the first row stays enabled.
 */
package net.brasaro.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.util.LogTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.ui.PremiumClassLayouts;

import unnamed.ActivityViewHolder;
import unnamed.DensityUtils;
import unnamed.Environment2;
import unnamed.MenuBuilder;
import unnamed.ModalExitTransition;
import unnamed.SearchScreenExperiment;
import unnamed.ActivityMenuItemFactory;

public class ClassSelectorActivity extends BrasaroFragmentActivity {

    private static final String logTag = LogTags.forClass("farefinder", ClassSelectorActivity.class);

    /**
     * List adapter for the cabin rows. The constructor fixes the row order as Economy,
     * PremiumEconomy, Business, First, so positions 0 to 3 match the switch in onItemClick;
     * changing the order here means changing that switch too.
     */
    private static final class CabinClassAdapter extends BaseAdapter {

        private final Context context;
        private final List<String> labels = new ArrayList<>();
        /**
         * Maps each cabin to the same String instance that is stored in labels, which is what lets
         * getView find the selected row by identity.
         */
        private Map<Search.CabinClass, String> labelsByCabin = new HashMap<>();
        private boolean restricted;
        /**
         * Label of the cabin to tick, or null when no cabin matched.
         */
        private String selectedLabel;

        CabinClassAdapter(Context context) {
            this.context = context;

            addLabel(Search.CabinClass.Economy);
            addLabel(Search.CabinClass.PremiumEconomy);
            addLabel(Search.CabinClass.Business);
            addLabel(Search.CabinClass.First);
        }

        /**
         * Resolves the cabin's label from resources once and stores that one object in both the
         * map and the list.
         */
        private void addLabel(Search.CabinClass cabin) {
            String label = context.getString(cabin.getLabelResId());
            labelsByCabin.put(cabin, label);
            labels.add(label);
        }

        /**
         * If it's restricted, only the first row is enabled.
         */
        public final void setRestricted(boolean isRestricted) {
            this.restricted = isRestricted;
        }

        /**
         * Find the cabin in the map and set it's value as the selected cabin
         */
        public final void setSelectedCabin(Search.CabinClass cabinClass) {
            // A cabin with no entry, including null, yields null, so getView ticks no row.
            this.selectedLabel = labelsByCabin.get(cabinClass);
        }

        @Override
        public final int getCount() {
            return labels.size();
        }

        @Override
        public final Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public final boolean isEnabled(int position) {
            // Unrestricted, every row is enabled; restricted, only position 0 (Economy) is, so
            // position 2 (Business) returns false.
            return !restricted || position == 0;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // The row layout is looked up from the environment on every call, and a recycled
            // convertView is reused without being inflated again.
            int rowLayout = new PremiumClassLayouts(Environment2.getInstance()).getPremiumClassRowLayout();
            View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(rowLayout, null);

            TextView text = (TextView) view.findViewById(R.id.premium_row_label);
            text.setText(labels.get(position));

            ImageView tick = (ImageView) view.findViewById(R.id.premium_row_tick);
            // Compares references, not contents: it matches because selectedLabel is the exact
            // object taken from labelsByCabin, which is also the one held in labels.
            boolean selected = getItem(position) == selectedLabel;
            tick.setVisibility(selected ?
                               View.VISIBLE : View.INVISIBLE);

            // Mirrors isEnabled onto the view so restricted rows are drawn in their disabled
            // state.
            view.setEnabled(isEnabled(position));

            return view;
        }
    }

    private Search search;
    private ListView listView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Both helpers are registered before super.onCreate is called; keep that order when adding
        // helpers that must take part in creation.
        getLifecycleDispatcher().register(new ModalExitTransition(this));
        getLifecycleDispatcher().register(new ActivityViewHolder(this, R.layout.cabin_class_chooser_layout_selector));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The key matches the one onPrepareViews reads, so the search survives recreation.
        savedInstanceState.putSerializable("EXTRA_SEARCH_OBJECT", search);
    }

    @Override
    protected final void onPrepareViews(final Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);
        // A saved bundle takes priority over the intent extras, so a recreated screen keeps the
        // search it saved rather than the one it was first opened with.
        final Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        search = (Search) bundle.getSerializable("EXTRA_SEARCH_OBJECT");
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        listView = (ListView) findViewById(android.R.id.list);
        final View emptyView = findViewById(android.R.id.empty);
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    Search.CabinClass cabinClass;
                    // Maps the tapped position back to a cabin in the order the adapter built.
                    // Position 0 and any other value fall to the default, Economy; for example
                    // position 3 gives First.
                    switch (position) {
                        case 1:
                            cabinClass = Search.CabinClass.PremiumEconomy;
                            break;
                        case 2:
                            cabinClass = Search.CabinClass.Business;
                            break;
                        case 3:
                            cabinClass = Search.CabinClass.First;
                            break;
                        default:
                            cabinClass = Search.CabinClass.Economy;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_CABIN_CLASS", cabinClass);
                    // The caller receives RESULT_OK with the chosen cabin under EXTRA_CABIN_CLASS,
                    // and finish closes the chooser.
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            }
        }

        // The titled menu item acts like Back, so the activity closes without setting a result and
        // the caller gets the default canceled result.
        new MenuBuilder(Environment2.getInstance(), new ActivityMenuItemFactory(this), getLifecycleDispatcher())
                .addItem(R.string.activity_cabin_class_title, new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        onBackPressed();
                    }
                });

        boolean restricted = Search.CabinClass.isRestricted(search);
        if (restricted) {
            // add premium footer
            int footerLayout = new PremiumClassLayouts(Environment2.getInstance()).getPremiumClassFooterLayout();
            View footerView = LayoutInflater.from(this).inflate(footerLayout, null);
            // The footer is added as not selectable, and this happens before setAdapter below,
            // which older ListView versions require for footers.
            listView.addFooterView(footerView, null, false);
        }

        // setup list adapter without dividers
        final CabinClassAdapter listAdapter = new CabinClassAdapter(this);
        listAdapter.setRestricted(restricted);
        // Ticks the cabin the incoming search already uses.
        listAdapter.setSelectedCabin(search.getCabinClass());

        // A divider height of zero removes the lines between rows.
        listView.setDividerHeight(0);
        listView.setAdapter(listAdapter);

        // The new search screen layout adds an 8 dp top padding, converted to pixels for this
        // device, and uses its own row selector; the old layout keeps the original selector and no
        // padding.
        if (SearchScreenExperiment.isNewSearchScreen(Environment2.getInstance())) {
            int topPadding = DensityUtils.dpToPx(8, this.getApplicationContext());
            listView.setPadding(0, topPadding, 0, 0);
            listView.setSelector(R.drawable.list_selector_background_new);
        } else {
            listView.setSelector(R.drawable.list_selector_background);
        }
    }
}
