/*
 * Shows the stored windows side by side in a positional scroller, with a position bar underneath,
 * and lets the user pick, close or add windows. onPrepareViews works out the starting and default
 * indexes before setupViews hands the starting index to the scroller, so that order must hold.
 * Each time the scroller reports a new centre, the old centre shrinks, the new screenshot fades
 * in, and the route and date summary is filled from that window's search. Tapping the centre
 * copies its screenshot into a full-screen image, grows it and then opens the window. onResume
 * later replays the stored scale and offset to shrink the image back.
 */
package net.brasaro.android.activity.multiwindow;

import android.animation.Animator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.solvito.android.dateFormatter.DateFormatType;
import com.solvito.android.ui.TruncatableTextView;
import com.solvito.util.LogTags;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.LastLocationProvider;
import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.ui.PositionalScrollView;
import net.brasaro.android.ui.ScrollListener;
import net.brasaro.android.ui.multiwindow.WindowPositionLayout;

import unnamed.AnalyticsFactory;
import unnamed.AndroidTextFormatter;
import unnamed.AnimationListener;
import unnamed.AnimationSpec;
import unnamed.ActivityViewHolder;
import unnamed.ImageAnimationCallback;
import unnamed.ImageFadeAnimator;
import unnamed.MultiWindowListener;
import unnamed.PlaceFormatter;
import unnamed.PlaceLabelFormatter;
import unnamed.RecentSearchStore2;
import unnamed.ResourceStrings;
import unnamed.SearchSummary;
import unnamed.ViewAnimationProxy;

public class MultiWindowActivity extends BrasaroFragmentActivity {
    static final String logTag = LogTags.create("skyscanner", MultiWindowActivity.class);
    PositionalScrollView scrollView;
    ImageView largeImage;
    WindowPositionLayout windowPositionLayout;
    TruncatableTextView searchSummaryRoute;
    TruncatableTextView searchSummaryDates;
    /**
     * Kept so that a fade still running from an earlier centre change can be cancelled before a
     * new one replaces it; closingAnimator plays the same role for the view leaving the centre.
     */
    ImageFadeAnimator openingAnimator;
    ImageFadeAnimator closingAnimator;
    /**
     * Receives the added, deleted, switched and limit-reached events; it is created once for each
     * activity instance.
     */
    final MultiWindowListener transitionRunner = new AnalyticsFactory().createMultiWindowTracker();
    MenuItem addWindowMenuItem;
    /**
     * The shared store, assigned in onPrepareViews; every listener set up in setupViews relies on
     * it being set by then.
     */
    RecentSearchStore2 windowManager;
    /**
     * These four values are captured in onPreDraw when a window is tapped and read back in
     * onResume to build the return animation, so they always hold the last tap.
     */
    float scaleX;
    float scaleY;
    float translationX;
    float translationY;
    /**
     * Set when the grow animation ends and the window is opened; onResume animates only while it
     * is true and clears it once that animation ends.
     */
    boolean returningFromSearch = false;
    /**
     * -1 means no saved selection; onPrepareViews then uses defaultIndex, and onLayoutChanged
     * keeps it equal to the centred index so it can be saved.
     */
    int selectedIndex = -1;
    /**
     * The window that back returns to. It starts as the store's current index unless the extra
     * overrides it, and it shifts when windows before it are closed.
     */
    private int defaultIndex;
    private static final String STATE_CURRENTLY_SELECTED_INDEX = "STATE_CURRENTLY_SELECTED_INDEX";
    /**
     * The same key serves as an intent extra for a caller that wants a different window treated as
     * current, and as the saved-state key for defaultIndex.
     */
    public static final String EXTRA_MULTIWINDOW_PRETEND_WE_ARE_SET_TO = "EXTRA_MULTIWINDOW_PRETEND_WE_ARE_SET_TO";

    @Override
    protected final String getTitleText() {
        return "";
    }

    @Override
    protected final void onPrepareViews(Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);
        windowManager = RecentSearchStore2.getInstance();

        // Get the index the user wants to start on
        Bundle intentExtras;
        // Saved state wins over the launch extras, so after recreation the saved default and
        // selection are used instead of the values in the intent.
        if (savedInstanceState != null) {
            intentExtras = savedInstanceState;
        } else {
            intentExtras = getIntent().getExtras();
        }

        // Example: the store is on window 2, the intent carries the extra 4 and has no selection,
        // so defaultIndex becomes 4 and selectedIndex falls back to 4.
        defaultIndex = RecentSearchStore2.getInstance().getCurrentIndex();
        if (intentExtras != null) {
            if (intentExtras.containsKey(EXTRA_MULTIWINDOW_PRETEND_WE_ARE_SET_TO)) {
                defaultIndex = intentExtras.getInt(EXTRA_MULTIWINDOW_PRETEND_WE_ARE_SET_TO, defaultIndex);
            }
            // A missing key yields -1, which the check below replaces with the default.
            selectedIndex = intentExtras.getInt(STATE_CURRENTLY_SELECTED_INDEX, -1);
        }

        if (selectedIndex == -1) {
            selectedIndex = defaultIndex;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the same keys that onPrepareViews reads, so a restored activity keeps both
        // the default and the window the user had scrolled to.
        outState.putInt(EXTRA_MULTIWINDOW_PRETEND_WE_ARE_SET_TO, defaultIndex);
        outState.putInt(STATE_CURRENTLY_SELECTED_INDEX, selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the holder is already in the dispatcher when the base
        // class's creation runs.
        getLifecycleDispatcher().add(new ActivityViewHolder(this, R.layout.activity_multiscreen));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        scrollView = (PositionalScrollView) findViewById(R.id.scroll_view);
        // selectedIndex must already have been resolved by onPrepareViews when this runs.
        scrollView.setInitialSelectedIndex(selectedIndex);

        // Listen to the scroll view for closed windows and centre changes
        scrollView.setListener(new ScrollListener() {
            @Override
            public void onWindowClosed(int index) {
                // The count is read before removal; when the only window is closed the store is
                // left empty, and this flag makes the handler add a fresh window at the end.
                boolean wasLastWindow = windowManager.getWindowCount() == 1;
                windowManager.removeWindow(index);
                // Keep the default pointing at the same window, or at a window that still exists
                // if the default itself was closed.
                if (index < defaultIndex || defaultIndex >= windowManager.getWindowCount()) {
                    // Example: with windows 0 to 4 and default 3, closing 1 moves the default to
                    // 2, the same window. Closing 4 while the default is 4 leaves four windows, so
                    // the default becomes 3.
                    defaultIndex = Math.max(0, defaultIndex - 1);
                }
                windowPositionLayout.removePosition(index);
                updateAddWindowItem();
                transitionRunner.onWindowDeleted();
                // Never leave the screen without a window
                if (wasLastWindow) {
                    addWindow();
                }
            }

            @Override
            public void onLayoutChanged(final View newCenter, final int newCenterIndex, View previousCenter, int previousCenterIndex, boolean userDidScroll) {
                final String f = "centerView is index %d and was %d";
                String.format(f, newCenterIndex, previousCenterIndex);

                // Kept current so onSaveInstanceState saves whichever window is centred.
                selectedIndex = newCenterIndex;

                // When the view is appearing...
                final ImageView closeView = (ImageView) newCenter.findViewWithTag("close");
                // Runs only when the fade-in ends, so the close button, summary and position bar
                // change once the new centre has settled; it is passed only to the opening fade
                // below.
                AnimationListener theAnimationListener = new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        final int windowIndex = newCenterIndex;
                        closeView.setVisibility(View.VISIBLE);

                        // Falls back to the store's default search; if that is null too, the
                        // summary stays as two empty strings.
                        Search search = windowManager.getSearchAt(windowIndex);
                        if (search == null) {
                            search = windowManager.getDefaultSearch();
                        }

                        SearchSummary searchSummary = new SearchSummary("", "");
                        if (search != null) {

                            PlaceFormatter searchSummaryPlaceFormatter = new PlaceLabelFormatter(new AndroidTextFormatter(getApplicationContext()), new ResourceStrings(getApplicationContext().getResources()));
                            Place origin = search.getOrigin();
                            Place destination = search.getDestination();
                            // A search without an origin is summarised from the last known
                            // location instead.
                            if (origin == null) {
                                origin = new LastLocationProvider(getApplicationContext()).getLastKnownPlace();
                            }
                            if (destination != null) {
                                search.resolvePlaces();
                            }
                            search.setModified(false);
                            // The destination is read again from the search because
                            // resolvePlaces may have changed it since it was fetched above.
                            String searchRoute = searchSummaryPlaceFormatter.formatDetailed(origin) + " - " + searchSummaryPlaceFormatter.formatDetailed(search.getDestination());
                            String searchDates = search.getDepartureDate().format(getApplicationContext(), R.string.searchscreen_date_any, DateFormatType.DateFormatTypeDM);
                            // A one-way search shows only the departure date, and a return search
                            // shows "departure - return", both in day-month form.
                            if (search.isReturn()) {
                                searchDates = searchDates + " - " + search.getReturnDate().format(getApplicationContext(), R.string.searchscreen_date_any, DateFormatType.DateFormatTypeDM);
                            }
                            searchSummary = new SearchSummary(searchRoute, searchDates);
                        }

                        searchSummaryRoute.setTruncatableText(searchSummary.route);
                        searchSummaryDates.setTruncatableText(searchSummary.dates);

                        // The position bar follows the centre only after the fade has ended.
                        windowPositionLayout.setSelectedPosition(newCenterIndex);
                    }
                };

                // If the screenshot is available, fade to it
                ImageView visibleScreenshot = (ImageView) newCenter.findViewWithTag("screenshot");
                if (visibleScreenshot != null) {
                    // Cancels a fade still running on an earlier centre's screenshot before this
                    // field is reused.
                    if (openingAnimator != null) {
                        openingAnimator.cancel();
                    }

                    openingAnimator = new ImageFadeAnimator(visibleScreenshot);
                    openingAnimator.animate(new AnimationSpec(0f, 0f, 1f, 1f, 250), theAnimationListener);

                    // A new click listener is set each time the view becomes the centre, and the
                    // first click clears it so a second tap can't start another open while this
                    // one animates.
                    newCenter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Cancel any other click actions whilst we animate
                            v.setOnClickListener(null);
                            // Hidden for the full-screen animation; onResume shows it again.
                            getSupportActionBar().hide();

                            final int[] viewCoords = new int[2];
                            final int[] viewScale = new int[2];

                            // Position and size are taken now because largeImage is not laid out
                            // yet; the pre-draw listener compares them with the image's own once
                            // it is measured.
                            newCenter.getLocationOnScreen(viewCoords);
                            viewScale[0] = newCenter.getMeasuredWidth();
                            viewScale[1] = newCenter.getMeasuredHeight();

                            largeImage.setVisibility(View.VISIBLE);
                            // Copy the view into the large image
                            largeImage.setImageBitmap(scrollView.getScreenshot(newCenterIndex));

                            final int windowIndex = newCenterIndex;

                            // Now the image is visible we need to scale it right so the old image blends perfectly
                            largeImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Removed straight away so the transform is computed only once
                                    // for this tap.
                                    largeImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                    // Now calculate what the pos and scale of the image would be if it were talking the full screen

                                    final int[] imageCoords = new int[2];
                                    largeImage.getLocationOnScreen(imageCoords);

                                    float imageWidth = largeImage.getMeasuredWidth();
                                    float imageHeight = largeImage.getMeasuredHeight();

                                    // Example: a 540x960 window over a 1080x1920 image gives a
                                    // scale of 0.5 on both axes, and a window top at 300 with the
                                    // image top at 100 gives translationY 200.
                                    scaleX = viewScale[0] / imageWidth;
                                    scaleY = viewScale[1] / imageHeight;

                                    translationX = viewCoords[0];
                                    translationY = viewCoords[1] - imageCoords[1];

                                    // Use the proxy where the view can't transform itself
                                    if (ViewAnimationProxy.needsProxy) {
                                        ViewAnimationProxy.wrap(largeImage).setPivotX(0.5f);
                                    } else {
                                        largeImage.setPivotX(0.5f);
                                    }
                                    if (ViewAnimationProxy.needsProxy) {
                                        ViewAnimationProxy.wrap(largeImage).setPivotY(0.5f);
                                    } else {
                                        largeImage.setPivotY(0.5f);
                                    }
                                    if (ViewAnimationProxy.needsProxy) {
                                        ViewAnimationProxy.wrap(largeImage).setTranslationX(translationX);
                                    } else {
                                        largeImage.setTranslationX(translationX);
                                    }
                                    if (ViewAnimationProxy.needsProxy) {
                                        ViewAnimationProxy.wrap(largeImage).setTranslationY(translationY);
                                    } else {
                                        largeImage.setTranslationY(translationY);
                                    }
                                    if (ViewAnimationProxy.needsProxy) {
                                        ViewAnimationProxy.wrap(largeImage).setScaleX(scaleX);
                                    } else {
                                        largeImage.setScaleX(scaleX);
                                    }
                                    if (ViewAnimationProxy.needsProxy) {
                                        ViewAnimationProxy.wrap(largeImage).setScaleY(scaleY);
                                    } else {
                                        largeImage.setScaleY(scaleY);
                                    }

                                    // Grows the image from the small window's place to no offset
                                    // at full scale over 300 ms, then opens the window.
                                    ImageAnimationCallback realScaler = new ImageFadeAnimator(largeImage);
                                    AnimationListener animationListener = new AnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            // Set before the window opens, so that onResume plays
                                            // the shrink when this activity comes back.
                                            returningFromSearch = true;
                                            // The switch event fires only when the tapped window
                                            // differs from the store's current one.
                                            if (windowManager.getCurrentIndex() != windowIndex) {
                                                transitionRunner.onWindowSwitched();
                                            }

                                            windowManager.openWindow(MultiWindowActivity.this, windowIndex);
                                            // Replaces the default activity transition with fades.
                                            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                                        }
                                    };

                                    realScaler.animate(new AnimationSpec(0f, 0f, 1f, 1f, 300), animationListener);

                                    // Returning false cancels this draw pass, so the first frame
                                    // that is drawn already carries the scale and offset set
                                    // above.
                                    return false;
                                }
                            });
                        }
                    });
                }

                // Nothing needs hiding when there was no previous centre.
                if (previousCenter != null) {
                    // When the view is disappearing...
                    final ImageView oldCloseView = (ImageView) previousCenter.findViewWithTag("close");
                    if (oldCloseView != null) {
                        // INVISIBLE rather than GONE, so the old centre's layout does not change.
                        oldCloseView.setVisibility(View.INVISIBLE);
                    }

                    final ImageView oldScreenshot = (ImageView) previousCenter.findViewWithTag("screenshot");
                    if (oldScreenshot != null) {
                        if (closingAnimator != null) {
                            closingAnimator.cancel();
                        }

                        closingAnimator = new ImageFadeAnimator(oldScreenshot);
                        // Shrinks the old screenshot to 0.8 scale over 250 ms.
                        AnimationSpec spec = new AnimationSpec(0, 0, 0.8f, 0.8f, 250);
                        closingAnimator.animate(spec, new AnimationListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                super.onAnimationStart(animator);
                                // The summary is cleared as soon as the shrink starts, and the new
                                // centre's fade-end listener fills it in again.
                                searchSummaryRoute.setText("");
                                searchSummaryDates.setText("");
                            }
                        });
                    }
                }
            }
        });

        // These are assigned before setItems below, so any scroll callback that setItems triggers
        // finds them set.
        largeImage = (ImageView) findViewById(R.id.large_image);
        searchSummaryRoute = (TruncatableTextView) findViewById(R.id.search_summary_route);
        searchSummaryDates = (TruncatableTextView) findViewById(R.id.search_summary_dates);
        windowPositionLayout = (WindowPositionLayout) findViewById(R.id.window_position_layout);

        // -- Add windows to the scroller and positions bar --

        PositionalScrollView positionalScrollView = this.scrollView;
        int windowCount = windowManager.getWindowCount();
        List<Integer> windowIndexes = new ArrayList();
        // Builds the list 0 to count-1; for example, 3 windows give [0, 1, 2], and no windows give
        // an empty list.
        for (int i = 0, c = windowCount; c > 0; c--, i++) {
            windowIndexes.add(i);
        }
        positionalScrollView.setItems(windowIndexes);
        windowPositionLayout.setPositionCount(windowIndexes.size());

        // -- Turn off opaque actionbar --
        ActionBar ab = getSupportActionBar();
        // A transparent drawable as both icon and logo hides them in the action bar, and home
        // navigation is turned off as well.
        ColorDrawable bordlessBackground = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        ab.setIcon(bordlessBackground);
        ab.setLogo(bordlessBackground);
        ab.setHomeButtonEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().show();


        // True only after a tap has opened a window from here.
        if (returningFromSearch == true) {
            ImageFadeAnimator theAnimator = new ImageFadeAnimator(largeImage);

            // Runs the grow in reverse: over 500 ms the image returns to the tapped window's
            // offset and scale, then it is hidden and its bitmap dropped.
            AnimationSpec spec = new AnimationSpec(translationX, translationY, scaleX, scaleY, 500);

            theAnimator.animate(spec, new AnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    largeImage.setVisibility(View.GONE);
                    largeImage.setImageBitmap(null);

                    returningFromSearch = false;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Scrolls to the default window first, and returns to it only once the scroll has
        // finished.
        scrollView.scrollToIndex(defaultIndex, new Runnable() {
            @Override
            public void run() {
                windowManager.returnToWindow(MultiWindowActivity.this, defaultIndex);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean success = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_multiwindows, menu);
        // Kept so that addWindow and updateAddWindowItem can toggle it; it stays null until the
        // menu is created.
        addWindowMenuItem = menu.findItem(R.id.menuitem_multiwindow_add_window);

        addWindowMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                addWindow();
                return false;
            }
        });

        return success;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean success = super.onPrepareOptionsMenu(menu);

        updateAddWindowItem();

        return success;
    }

    final void addWindow() {
        // Disabled at once so repeated taps add only one window; updateAddWindowItem enables it
        // again when the menu is prepared or a window is closed.
        addWindowMenuItem.setEnabled(false);
        windowPositionLayout.addPosition();
        scrollView.addItem();

        transitionRunner.onWindowAdded();
        // The limit event fires when the store reports 7 windows at this point.
        if (windowManager.getWindowCount() == 7) {
            transitionRunner.onWindowLimitReached();
        }
    }

    final void updateAddWindowItem() {
        if (addWindowMenuItem != null) {
            // Adding stays enabled only while the store holds fewer than 8 windows.
            addWindowMenuItem.setEnabled(windowManager.getWindowCount() < 8);
        }
    }
}
