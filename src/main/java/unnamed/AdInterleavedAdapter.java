/*
 * Adds ad rows (type 2) to the itinerary list so that one leads the list and another follows every
 * N itineraries. setItineraries fills the rows through the superclass and then calls insertAds to
 * rebuild them with the current spacing. Until a cell has been measured, the spacing is 100 and
 * every ad row is an empty stub view. The first non-ad view gets an OverflowWatcher whose
 * CellHeightCallback records the cell width and height, derives the spacing from the viewport
 * height and calls insertAds again. Fields touched by both getView and that callback are guarded
 * by lock.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.solvito.util.LogTags;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.ads.AdContainer;
import net.brasaro.android.ads.AdListener;
import net.brasaro.android.ads.BannerAdContainer;
import net.brasaro.android.ads.FixedSizeAdHost;
import net.brasaro.android.ads.ScaledAdHost;
import net.brasaro.android.ads.VendorType;
import net.brasaro.android.ads.ViewAdHost;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.utility.OverflowWatcher;

public class AdInterleavedAdapter extends ItineraryAdapter {
    static final String TAG = LogTags.forClass("brasaro", AdInterleavedAdapter.class);
    /**
     * Width of a measured cell, written by CellHeightCallback; while it is -1, every ad row
     * renders as the empty stub instead of an ad.
     */
    int adWidth = -1;
    /**
     * -1 until the first measurement; once it is set, no new watcher is attached and
     * CellHeightCallback ignores later measurements.
     */
    int cellHeight = -1;
    private ViewGroup container;
    private final AdListener delegate;
    /**
     * Shared with CellHeightCallback so that a measurement arriving mid-layout cannot change
     * adWidth or the rows while getView is reading them.
     */
    final Object lock = new Object();
    /**
     * Consulted together with the feature switch to choose the trust-message ad layout over the
     * plain banner.
     */
    private final TrustMessagePolicy policy;
    /**
     * One empty view, created lazily and reused for every ad row until adWidth is known.
     */
    private View stub;
    /**
     * Must be set before a measurement arrives; while it is -1, CellHeightCallback declines and
     * the spacing stays unchanged.
     */
    int viewportHeight = -1;
    /**
     * Spacing used before measurement; with 100, a typical result list gets only the leading ad.
     */
    int viewsBetweenAds = 100;
    private OverflowWatcher watcher;

    public AdInterleavedAdapter(Activity activity, LoadMoreListener progressListener, AdListener delegate2) {
        super(activity, progressListener);
        this.delegate = delegate2;
        this.policy = new TrustMessagePolicy(DeviceInfoImpl.getInstance(), SettingsStore.getRefreshedInstance(), new ResourceContext(activity));
    }

    /**
     * Callers should set this before the first itinerary cell is laid out, because the spacing is
     * derived from it.
     */
    public final void setViewportHeight(int height) {
        this.viewportHeight = height;
    }

    @Override
    public final void setItineraries(List<Itinerary> itineraries) {
        super.setItineraries(itineraries);
        // Runs after super so that it rewrites the freshly built itinerary rows.
        insertAds(this.viewsBetweenAds);
    }

    /**
     * Copies only itinerary and button rows, so ad rows from an earlier pass are dropped and never
     * duplicated when this runs again after measurement. Positions are renumbered: 5 itineraries
     * with spacing 2 give ad(0), it(1), it(2), ad(3), it(4), it(5), ad(6), it(7). If the spacing
     * is 0 or negative, current never equals it, so only the leading ad is added.
     */
    final void insertAds(int viewsBetweenAds2) {
        List<Row> newRows = new ArrayList<>();
        // An empty list gets no ad row at all.
        if (this.rows.size() > 0) {
            newRows.add(Row.progressRow(0));
        }
        int current = 0;
        int counter = 0;
        for (Row row : this.rows) {
            if (row.type == 0) {
                counter++;
                newRows.add(Row.itineraryRow(counter, row.itinerary));
                current++;
                if (current == viewsBetweenAds2) {
                    counter++;
                    newRows.add(Row.progressRow(counter));
                    current = 0;
                }
            } else if (row.type == 1) {
                counter++;
                newRows.add(Row.buttonRow(counter, row.hiddenCount, row.clickListener));
            }
        }
        // Replaced in place because the superclass owns the final rows list.
        this.rows.clear();
        this.rows.addAll(newRows);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Matches getItemViewType, which returns the row type: 0 itinerary, 1 button, 2 ad.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        synchronized (this.lock) {
            if (this.rows.get(position).type == 2) {
                // Before a width is known, there is nothing to size the ad to.
                if (this.adWidth == -1) {
                    Activity activity = this.activity;
                    if (this.stub == null) {
                        this.stub = new View(activity);
                    }
                    result = this.stub;
                } else {
                    // A recycled ViewGroup of the ad type is returned as it is; otherwise the
                    // single cached container is reused, so every ad row shows the same view.
                    if (convertView == null || !(convertView instanceof ViewGroup)) {
                        if (this.container != null) {
                            result = this.container;
                        } else {
                            AdContainer ad;
                            AdContainer parentAd;
                            ViewGroup container2;
                            // Uses the plain banner when the feature switch is off or the policy
                            // declines the trust message.
                            if (!Environment2.getInstance().isEnabled("FLA-391 Trust Message Ad") || !this.policy.shouldShow()) {
                                ViewGroup container3 = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.dfp_advert_container_backgroud_transparent, null);
                                // Wraps the ad container in a FrameLayout that centres it
                                // horizontally with a 2dp top margin.
                                FrameLayout reserve = new FrameLayout(this.activity);
                                FrameLayout.LayoutParams arg = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                arg.gravity = 1;
                                arg.topMargin = DensityUtils.dpToPx(2, this.activity);
                                reserve.addView(container3, arg);
                                ad = new FixedSizeAdHost(container3);
                                // Tablets give the Canoe vendor a banner container sized to the
                                // measured cell width, and phones give it a scaling host. Both
                                // paths return the same wrapper.
                                if (DeviceInfoImpl.getInstance().isTablet()) {
                                    parentAd = new BannerAdContainer(container3, this.adWidth);
                                    container2 = reserve;
                                } else {
                                    parentAd = new ScaledAdHost(container3);
                                    container2 = reserve;
                                }
                            } else {
                                // The ad goes into the inner ad_container, and the trust_message
                                // text is given a pixel height converted from a dp value.
                                RelativeLayout container4 = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.dfp_advert_container_backgroud_transparent_with_trust_message, null);
                                ViewGroup margin = (ViewGroup) container4.findViewById(R.id.ad_container);
                                // these params are never applied to a view
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).topMargin = DensityUtils.dpToPx(2, this.activity);
                                TextView message = (TextView) container4.findViewById(R.id.trust_message);
                                ViewGroup.LayoutParams layoutParameter = message.getLayoutParams();
                                layoutParameter.height = DensityUtils.dpToPx(com.google.android.gms.ads.c.a.a(), this.activity);
                                message.setLayoutParams(layoutParameter);
                                ad = new ViewAdHost(margin, message);
                                // In this layout, all four vendors share one host.
                                parentAd = ad;
                                container2 = container4;
                            }
                            // Registers the vendors in this order and starts loading. Because the
                            // container is cached right after this, loading happens only the first
                            // time an ad view is built.
                            this.delegate.addVendor(VendorType.Fallback, ad).addVendor(VendorType.DFP, ad).addVendor(VendorType.InnerActive, ad).addVendor(VendorType.Canoe, parentAd).load();
                            this.container = container2;
                            result = container2;
                        }
                    } else {
                        result = (ViewGroup) convertView;
                    }
                    // An ad that is the last row also triggers load-more, just as an itinerary row
                    // does in the superclass.
                    notifyLoadMoreIfLast(position, getCount());
                }
            } else {
                result = super.getView(position, convertView, parent);
                // Attaches the watcher only once, to the first non-ad view built while the cell
                // height is unknown.
                if (this.cellHeight == -1 && this.watcher == null) {
                    this.watcher = new OverflowWatcher(result, new CellHeightCallback(this));
                }
            }
        }
        return result;
    }
}
