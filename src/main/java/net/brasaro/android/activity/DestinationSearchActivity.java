/*
 * Lets the user pick a place and hands it back to the caller as an activity result. Views are
 * prepared in two steps: onPrepareViews reads the search type and builds the recent-places store
 * and row factory, and setupViews then reads searchType and recentPlaces, so it needs that earlier
 * step to have run. Each edit of the text either restores the default list or queues a search on
 * one background thread. Its answer comes back on the main thread, where progressCount and
 * searchTerm decide whether it replaces the list and which empty message shows. A tap turns the
 * place into one result extra, records it as recent and finishes.
 */
package net.brasaro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.brasaro.android.R;
import net.brasaro.android.RecentPlaces;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.ui.PlaceRowFactory;

import unnamed.ActivityViewHolder;
import unnamed.Environment2;
import unnamed.ModalExitTransition;
import unnamed.PlaceFormatterHolder;
import unnamed.PlaceRowView;

/**
 * Place picker of the search form. Typing filters the bundled places (airports, cities,
 * countries, continents and everywhere); with nothing typed the recent places are listed, and the
 * destination picker also offers everywhere first. The chosen place goes back under one key:
 * EXTRA_PLACE_ID for an airport or city, EXTRA_COUNTRY_ID for a country, EXTRA_ANYWHERE with the
 * continent's id, or EXTRA_EVERYWHERE.
 */
public class DestinationSearchActivity extends BrasaroFragmentActivity implements TextWatcher,
        AdapterView.OnItemClickListener {

    /**
     * EXTRA_DESTINATION_SEARCH_TYPE is read from the starting intent; the other four are result
     * keys, and onItemClick puts exactly one of them into each result.
     */
    static final String EXTRA_DESTINATION_SEARCH_TYPE = "EXTRA_DESTINATION_SEARCH_TYPE";
    static final String EXTRA_PLACE_ID = "EXTRA_PLACE_ID";
    static final String EXTRA_COUNTRY_ID = "EXTRA_COUNTRY_ID";
    static final String EXTRA_ANYWHERE = "EXTRA_ANYWHERE";
    static final String EXTRA_EVERYWHERE = "EXTRA_EVERYWHERE";

    /** EXTRA_DESTINATION_SEARCH_TYPE of the destination field; the origin sends 0. */
    static final int SUGGEST_TO = 1;

    /** Searches running or waiting; the indicator shows while it is above 0. */
    int progressCount;
    View progressIndicator;

    /**
     * One thread runs the searches one at a time, in the order they were typed; onDestroy calls
     * shutdownNow, so searches still queued are dropped.
     */
    private final ExecutorService searchExecutor = Executors.newSingleThreadExecutor();
    private final PlaceAdapter adapter = new PlaceAdapter();
    private int searchType;
    /**
     * The newest trimmed term, read on the main thread to discard stale answers and passed to
     * every row; it starts empty so the prompt message shows first.
     */
    private String searchTerm = "";
    private RecentPlaces recentPlaces;
    private PlaceRowFactory rowFactory;
    private TextView emptyView;

    /**
     * Counts one more search and shows the indicator.
     */
    private final Runnable showProgress = new Runnable() {
        @Override
        public final void run() {
            synchronized (this) {
                DestinationSearchActivity.this.progressCount++;
                DestinationSearchActivity.this.progressIndicator.setVisibility(View.VISIBLE);
                DestinationSearchActivity.this.updateProgressViews();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The rows format place names through the shared formatter.
        PlaceFormatterHolder.init(getApplicationContext());
        // Both entries are added before super.onCreate, so the dispatcher already holds them when
        // the base class's creation runs.
        getLifecycleDispatcher().addEntry(new ActivityViewHolder(this, R.layout.destination_search));
        getLifecycleDispatcher().addEntry(new ModalExitTransition(this));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPrepareViews(Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);
        // Any value other than SUGGEST_TO, including 0 when the extra is missing, gives the origin
        // picker: the "from" hint and no everywhere entry.
        searchType = getIntent().getIntExtra(EXTRA_DESTINATION_SEARCH_TYPE, 0);
        recentPlaces = new RecentPlaces(this);
        rowFactory = new PlaceRowFactory(Environment2.getInstance(), this);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        progressIndicator = findViewById(R.id.destination_search_progress);
        emptyView = (TextView) findViewById(android.R.id.empty);
        ListView listView = (ListView) findViewById(android.R.id.list);
        // With zero rows the list shows emptyView instead, whose text updateProgressViews chooses.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        EditText searchText = (EditText) findViewById(R.id.destination_search_text);
        searchText.setHint(searchType == SUGGEST_TO ? R.string.destination_search_hint_to
                : R.string.destination_search_hint_from);
        searchText.addTextChangedListener(this);

        // progressCount is 0 and searchTerm is empty here, so updateProgressViews shows the prompt
        // message.
        adapter.setPlaces(defaultPlaces());
        updateProgressViews();
    }

    @Override
    protected void onDestroy() {
        searchExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * The list shown before anything is typed: everywhere for the destination, then the recent
     * places.
     */
    private List<Place> defaultPlaces() {
        List<Place> places = new ArrayList<Place>();
        if (searchType == SUGGEST_TO) {
            Place everywhere = Place.everywhere();
            // When Place.everywhere() returns null, the destination list holds only the recent
            // places.
            if (everywhere != null) {
                places.add(everywhere);
            }
        }
        for (Place place : recentPlaces.getRecentPlaces()) {
            // Uses Place.equals, so a recent place equal to the everywhere entry, or a repeated
            // one, is listed once.
            if (!places.contains(place)) {
                places.add(place);
            }
        }
        return places;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Trimming makes "  " count as empty and makes " par " search the same as "par".
        final String term = text.toString().trim();
        searchTerm = term;
        // No count changes here; a search still running finishes later, decrements the count, and
        // its answer is dropped because the term no longer matches.
        if (term.length() == 0) {
            adapter.setPlaces(defaultPlaces());
            return;
        }
        // One increment per queued search, matched by exactly one decrement in that search's
        // callback.
        showProgress.run();
        // The database is read off the main thread; only the answer for the newest term is shown.
        searchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<Place> found = Place.search(term);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Decremented whether or not the answer is used. Example: typing "pa" then
                        // "par" quickly brings the count to 2; the "pa" answer drops it to 1 and
                        // is discarded, the "par" answer drops it to 0, fills the list and hides
                        // the indicator.
                        progressCount--;
                        if (term.equals(searchTerm)) {
                            adapter.setPlaces(found);
                        }
                        updateProgressViews();
                    }
                });
            }
        });
    }

    /**
     * Hides the indicator once no search is left, and tells an empty list apart from one still
     * being searched.
     */
    void updateProgressViews() {
        // Searching takes precedence over the prompt and no-results messages, so an empty list is
        // not shown as having no results while a search is still running.
        boolean searching = progressCount > 0;
        progressIndicator.setVisibility(searching ? View.VISIBLE : View.GONE);
        if (searching) {
            emptyView.setText(R.string.destination_search_searching);
        } else if (searchTerm.length() == 0) {
            emptyView.setText(R.string.destination_search_prompt);
        } else {
            emptyView.setText(R.string.destination_search_no_results);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Place place = adapter.getItem(position);
        Intent data = new Intent();
        // Airports, cities and any other node type take the default branch and go back as
        // EXTRA_PLACE_ID; everywhere carries only true, since no id is needed.
        switch (place.nodeType) {
            case Place.TYPE_COUNTRY:
                data.putExtra(EXTRA_COUNTRY_ID, place.oid);
                break;
            case Place.TYPE_ANYWHERE:
                data.putExtra(EXTRA_ANYWHERE, place.oid);
                break;
            case Place.TYPE_EVERYWHERE:
                data.putExtra(EXTRA_EVERYWHERE, true);
                break;
            default:
                data.putExtra(EXTRA_PLACE_ID, place.oid);
                break;
        }
        // Recorded before finishing, so the place appears among the default places next time.
        recentPlaces.addRecentPlace(place);
        setResult(RESULT_OK, data);
        finish();
    }

    private final class PlaceAdapter extends BaseAdapter {
        private List<Place> places = new ArrayList<Place>();

        void setPlaces(List<Place> places) {
            // The given list is kept as is and replaces the previous one whole; each call redraws
            // the list.
            this.places = places;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public Place getItem(int position) {
            return places.get(position);
        }

        @Override
        public long getItemId(int position) {
            return places.get(position).oid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlaceRowView row = convertView != null ? (PlaceRowView) convertView : rowFactory.createPlaceRow();
            Place place = places.get(position);
            row.setPlace(place);
            row.setSearchTerm(searchTerm);
            // No location is known here, so no distance is shown.
            row.hideDistance();
            row.showCountry();
            // Only the last row hides its divider; the others show it again because a reused row
            // may have had it hidden.
            if (position == places.size() - 1) {
                row.hideDivider();
            } else {
                row.showDivider();
            }
            row.bindPlace();
            return row.getView();
        }
    }
}
