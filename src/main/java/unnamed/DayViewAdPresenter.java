package unnamed;

import android.view.View;
import android.widget.TextView;

import net.brasaro.android.R;

/**
 * The app banner of the results screen: when the remote config advertises an app, its name and
 * description show above the list, and a tap opens its link.
 */
public final class DayViewAdPresenter extends ActivityLifecycleBase {
    private final ActivityViewHolder viewHolder;
    private final AppInfo banner;
    private final DeepLinkOpener opener;
    private final AnalyticsSink analytics;

    public DayViewAdPresenter(ActivityViewHolder viewHolder, AppInfo banner, DeepLinkOpener opener, AnalyticsSink analytics) {
        this.viewHolder = viewHolder;
        this.banner = banner;
        this.opener = opener;
        this.analytics = analytics;
        viewHolder.addViewId(R.id.dayview_app_banner);
    }

    @Override
    public void onCreate() {
        TextView view = (TextView) viewHolder.findView(R.id.dayview_app_banner);
        if (banner == AppInfo.EMPTY) {
            return;
        }
        view.setText(banner.getAppName() + "\n" + banner.getDescription());
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.trackEvent("DayView", "AppBannerClicked", banner.getAppName());
                opener.open(banner.getLinkUri());
            }
        });
    }
}
