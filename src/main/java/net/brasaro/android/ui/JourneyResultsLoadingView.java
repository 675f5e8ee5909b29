/*
 * Shows the progress lines while journey results update. initViews inflates the layout, keeps the
 * five text views, and creates an AgentSummaryBuilder that resolves string ids through this view's
 * context. bindResult then copies a summary built from the result onto those views.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.api.delegates.Converter;
import net.brasaro.android.api.searchresults.JourneySearchResult;

/**
 * Shows the progress lines while results update. Each line's text and visibility come from a
 * AgentSummary built from the result.
 */
public class JourneyResultsLoadingView extends LinearLayout {
    private AgentSummaryBuilder stringResolver;
    private TextView optionOneView;
    private TextView optionTwoView;
    private TextView optionThreeView;

    private TextView updatingView;
    private TextView updateOthersView;

    public JourneyResultsLoadingView(Context context) {
        // Delegates with null attributes so that every constructor runs initViews exactly once.
        this(context, (AttributeSet) null);
    }

    public JourneyResultsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JourneyResultsLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View toAdd = LayoutInflater.from(getContext()).inflate(net.brasaro.android.R.layout.view_journey_results_loading, null, false);
        addView(toAdd, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The converter turns a string resource id into text using the current context, so summary
        // text follows the app's localized resources.
        stringResolver = new AgentSummaryBuilder(new Converter<Integer, String>() {
            @Override
            public String convert(Integer stringId) {
                return getContext().getString(stringId);
            }
        });
        optionOneView = (TextView) findViewById(net.brasaro.android.R.id.journey_updating_option_1);
        optionTwoView = (TextView) findViewById(net.brasaro.android.R.id.journey_updating_option_2);
        optionThreeView = (TextView) findViewById(net.brasaro.android.R.id.journey_updating_option_3);

        updatingView = (TextView) findViewById(net.brasaro.android.R.id.journey_updating);
        updateOthersView = (TextView) findViewById(net.brasaro.android.R.id.journey_update_others);
    }

    /**
     * The updating line is always made visible. The other-agents line and the three agent lines
     * take both text and visibility from the summary, so each call fully resets them.
     */
    public final void bindResult(JourneySearchResult searchResult) {
        AgentSummary summary = stringResolver.buildSummary(searchResult);
        updatingView.setText(summary.updatingText);
        updatingView.setVisibility(VISIBLE);

        updateOthersView.setText(summary.othersText);
        updateOthersView.setVisibility(summary.othersVisibility);

        optionOneView.setText(summary.firstAgentName);
        optionOneView.setVisibility(summary.firstAgentVisibility);

        optionTwoView.setText(summary.secondAgentName);
        optionTwoView.setVisibility(summary.secondAgentVisibility);

        optionThreeView.setText(summary.thirdAgentName);
        optionThreeView.setVisibility(summary.thirdAgentVisibility);
    }
}
