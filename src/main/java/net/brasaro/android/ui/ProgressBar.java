/*
 * Shows a search-progress strip in which a plane indicator slides across the view while a text
 * label cycles through carrier names. startCycle starts the slow slide and the carrier cycling,
 * and startReturnAnimation replaces the slide with a short run to the end. Both animations start
 * from the fraction that getProgress derives from animationStartTime. When either animation ends,
 * cycling stops and the Refreshable listener is told to refresh, unless the end came from
 * stopAnimation, which the clearing flag marks. Carrier changes are driven by a one-thread
 * scheduled executor whose task posts back through the view's Handler, so carriers, shownCarriers
 * and carrierText are only touched on the UI thread.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvito.util.LogTags;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.brasaro.android.R;

public class ProgressBar extends FrameLayout {
    /**
     * Tag built for this class; nothing shown here logs with it.
     */
    private static final String logTag = LogTags.create("Farefinder", ProgressBar.class);

    private View planeIndicator;
    private TextView carrierText;

    private Animation slideAnimation, returnAnimation;
    private boolean slideAnimating = false;
    private boolean returnAnimating = false;
    /**
     * Zero means no animation has started yet, and getProgress then reports 0; any other value is
     * an uptimeMillis timestamp.
     */
    private long animationStartTime = 0; //relative to uptimeMillis
    /**
     * True only for the duration of stopAnimation, so that an end callback fired while clearing
     * skips listener.refresh().
     */
    private boolean clearing = false;

    /**
     * Carriers to cycle through, in the iteration order of the set given to setCarriers;
     * shownCarriers records those already displayed in the current round.
     */
    private List<String> carriers = new ArrayList<String>();
    private List<String> shownCarriers = new ArrayList<String>();

    private Refreshable listener;

    ScheduledThreadPoolExecutor executor;

    /**
     * Runs on the executor's thread and only hands carrierUpdater to the UI thread; getHandler()
     * returns null while the view is detached, and that tick is then skipped.
     */
    Runnable postUpdater = new Runnable() {
        @Override
        public final void run() {
            Handler handler = getHandler();
            if (handler != null) {
                handler.post(carrierUpdater);
            }
        }
    };

    /**
     * Shows the first carrier not yet displayed this round. With carriers [A, B] and shown [A], it
     * shows B; on the next tick nothing is left, so the round resets and A is shown again.
     */
    Runnable carrierUpdater = new Runnable() {
        @Override
        public final void run() {
            // Ensure we're visible
            if (getVisibility() == View.VISIBLE) {
                List<String> unshown = new LinkedList(carriers);
                unshown.removeAll(shownCarriers);

                if (unshown.size() == 0) {
                    // Every carrier has been shown, so a new round starts from the full list.
                    unshown = new LinkedList(carriers);
                    shownCarriers.clear();
                }

                // Add a dummy for no carriers
                if (unshown.size() == 0) {
                    // With no carriers at all, the label is set to an empty string rather than
                    // failing on get(0).
                    unshown.add("");
                }

                String nextCarrier = unshown.get(0);
                carrierText.setText(nextCarrier);

                shownCarriers.add(nextCarrier);
            } else {
                // A hidden strip shuts the executor down, so ticks stop until startCarrierCycling
                // runs again.
                stopCarrierCycling();
            }
        }
    };


    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ProgressBar(Context context) {
        super(context);

        initViews();
    }

    /**
     * Inflates the layout into this view and caches the plane and carrier views that the animation
     * and cycling code use later.
     */
    private void initViews() {

        Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.progress_bar, this, true);

        final Resources resources = context.getResources();

        View[] shadows = new View[] {findViewById(R.id.dayview_progress_bar_side_shadow_lhs),
                findViewById(R.id.dayview_progress_bar_side_shadow_rhs)};

        final boolean shouldShowShadows = resources
                .getBoolean(R.bool.dayview_progress_bar_side_shadow_visiblity);

        // Both side shadows follow one boolean resource, so each configuration either shows both
        // or hides both.
        for (int i = 0; i < shadows.length; i++) {
            shadows[i].setVisibility(shouldShowShadows ? VISIBLE : GONE);
        }

        planeIndicator = findViewById(R.id.plane_progress_indicator);
        carrierText = (TextView) findViewById(R.id.progress_bar_carrier);

        setBackgroundColor(getResources().getColor(R.color.progress_bar_background));
    }

    /**
     * Builds a linear translation from the current progress to the end, measured in multiples of
     * the indicator's own width. At progress 0 it runs from -1.0 to 0.1 over 30000 ms; at progress
     * 0.55 it runs from -0.45 to 0.1 over 13500 ms. It also stores the new animation in
     * slideAnimation.
     */
    private Animation createSlideAnimation() {

        float currAnchorPos = getProgress();

        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (currAnchorPos - 1.0f),
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        // We set duration to percentage of the full length.
        slideAnimation.setDuration((int) (30000.0f * (1.0f
                - currAnchorPos)));

        slideAnimation.setInterpolator(new LinearInterpolator());
        // FILL_AFTER means this stops at the end point, but the object is
        // still at START.
        slideAnimation.setFillAfter(true);
        Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public final void onAnimationRepeat(Animation arg0) {
                // Do nothing
            }

            @Override
            public final void onAnimationStart(Animation arg0) {
                // The start time is set only when unset, so a slide started after a restored or
                // earlier start keeps its original time and getProgress continues from it;
                // restartAnimation clears it first to begin again at zero.
                if (animationStartTime == 0) {
                    animationStartTime = SystemClock.uptimeMillis();
                }

                slideAnimating = true;
            }

            @Override
            public final void onAnimationEnd(Animation arg0) {
                slideAnimating = false;
                stopCarrierCycling();
                // Skips the refresh when the end was caused by stopAnimation rather than by
                // reaching the end point.
                if (!clearing) {
                    if (listener != null) {
                        listener.refresh();
                    }
                }
            }
        };
        slideAnimation.setAnimationListener(animListener);
        return slideAnimation;
    }

    /**
     * Because animationStartTime is zeroed before createSlideAnimation reads getProgress, the
     * slide always restarts from the beginning with the full 30000 ms duration. Carrier cycling is
     * left as it is.
     */
    public final void restartAnimation() {
        // reset animation start time
        animationStartTime = 0;

        slideAnimation = createSlideAnimation();
        planeIndicator.startAnimation(slideAnimation);
    }

    /**
     * Begin progress bar animation, at start
     */
    public final void startCycle() {
        // Keeps any existing animationStartTime, so after a state restore the plane resumes from
        // the saved progress rather than from zero.
        slideAnimation = createSlideAnimation();
        planeIndicator.startAnimation(slideAnimation);
        startCarrierCycling();
    }

    /**
     * Stop animation on plane move.
     */
    private void stopAnimation() {
        // The flag is raised around clearAnimation so that an end callback delivered during the
        // clear does not trigger a refresh.
        clearing = true;
        planeIndicator.clearAnimation();
        clearing = false;
    }

    /**
     * Called to initiate return animation, which quickly moves the plane from
     * its current position to the end.
     */
    public final void startReturnAnimation() {

        // Stops the slide first, so its end callback sees clearing set and does not refresh before
        // the return run begins.
        stopAnimation();

        // Converts the progress fraction to the same self-relative start offset the slide uses, so
        // the plane continues from where it is now to 0.1.
        float currAnchorPos = getProgress() - 1.0f;

        returnAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, currAnchorPos,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        // do this quickly.
        returnAnimation.setDuration(1600);
        returnAnimation.setInterpolator(new LinearInterpolator());
        returnAnimation.setFillAfter(true);
        Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public final void onAnimationRepeat(Animation animation) {
                // Do Nothing
            }

            @Override
            public final void onAnimationStart(Animation animation) {
                // Unlike the slide, this overwrites the start time unconditionally, so getProgress
                // counts from the start of the return run.
                animationStartTime = SystemClock.uptimeMillis();
                returnAnimating = true;
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                returnAnimating = false;
                stopCarrierCycling();

                // Ensure not in the process of clearing
                if (!clearing) {
                    if (listener != null) {
                        listener.refresh();
                    }
                }
            }
        };
        returnAnimation.setAnimationListener(animListener);
        planeIndicator.startAnimation(returnAnimation);

    }

    /**
     * Get progress of animation, as float value between 0 and 1.0 of progress
     */
    public final float getProgress() {
        if (animationStartTime == 0) {
            return 0f;
        }
        // Elapsed time over 30000 ms, scaled by 1.1 and capped at 1. For example, 15000 ms elapsed
        // gives 0.5 × 1.1 = 0.55, and any time from about 27273 ms onward gives 1.
        float result = (float) (SystemClock.uptimeMillis() - animationStartTime)
                / 30000.0f;
        result *= 1.1f;
        return Math.min(result, 1f);
    }

    public final void stopAll() {
        stopAnimation();
        stopCarrierCycling();
    }

    /**
     * Does nothing while an executor exists, so repeated calls from setCarriers do not add a
     * second schedule. The first tick runs at once, then 1500 ms after each tick finishes, and the
     * shutdown policies stop both periodic and delayed tasks once it is shut down.
     */
    private void startCarrierCycling() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
            executor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
            executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
            executor.scheduleWithFixedDelay(postUpdater, 0, 1500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The reference is cleared so that the next startCarrierCycling creates a fresh executor. A
     * carrierUpdater already posted to the Handler can still run once afterwards.
     */
    private void stopCarrierCycling() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Replaces the carrier list with a copy of the set but keeps shownCarriers, so carriers
     * already displayed this round are not repeated until every carrier has been shown.
     */
    public void setCarriers(Set<String> newCarriers) {
        this.carriers = new LinkedList<String>(newCarriers);

        startCarrierCycling();
    }

    public void setListener(Refreshable listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopAll();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        if (slideAnimating) {

            // Save the current list of carriers
            ss.carrierList = new ArrayList<String>(carriers);

            // Save animation start time
            ss.startTime = animationStartTime;
        } else {
            ss.carrierList = new ArrayList<String>();
            ss.startTime = 0;
        }
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restores the data only; no animation is started here, so a later startCycle is what
        // resumes the slide from the restored start time.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        carriers = ss.carrierList;
        animationStartTime = ss.startTime;
    }

    /**
     * State written to a Parcel: the superclass state, then the start time as a long, then the
     * carrier list as a serializable; the Parcel constructor must read them back in that same
     * order.
     */
    public static class SavedState extends BaseSavedState {

        ArrayList<String> carrierList;
        long startTime = 0;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.startTime = in.readLong();

            this.carrierList = (ArrayList<String>) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(startTime);
            dest.writeSerializable(carrierList);
        }

        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
