/*
 * Shows a booking screen whose content and behaviour live in a presenter that this activity builds
 * and drives. onCreate removes the window title. onPrepareViews builds the view holder, the view
 * and the presenter, then loads presenter state. setupViews starts the presenter, and
 * onSaveInstanceState hands it a bundle to save into. The presenter field is assigned only in
 * onPrepareViews, so the save and start paths depend on that method having run first.
 */
package net.brasaro.android.activity.journey;

import android.os.Bundle;
import android.view.Window;

import com.solvito.android.ui.views.ViewDelegate;
import com.solvito.android.ui.views.ViewDelegates;

import net.brasaro.android.BookingUrlBuilder;
import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.utility.QrCodeGenerator;

import unnamed.ActivityViewHolder;
import unnamed.AndroidTvBookingPresenter;
import unnamed.AndroidTvBookingPresenterImpl;
import unnamed.AndroidTvBookingView;
import unnamed.BundleStore;
import unnamed.ImageCache;
import unnamed.PlaceFormatterHolder;
import unnamed.QrCodeRenderer;
import unnamed.ResourceStrings;

public class AndroidTvBookingActivity extends BrasaroFragmentActivity {

    private AndroidTvBookingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before content is added, so this call comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void onPrepareViews(Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);
        // On a first launch there is no saved state, so the intent extras seed the presenter.
        // After recreation, the saved bundle is used instead.
        if (savedInstanceState == null) {
            savedInstanceState = this.getIntent().getExtras();
        }

        ActivityViewHolder holder = new ActivityViewHolder(this, R.layout.activity_android_tv_booking);
        getLifecycleDispatcher().register(holder);

        ViewDelegate viewDelegate = ViewDelegates.create(2000);
        AndroidTvBookingView view = new AndroidTvBookingView(holder, viewDelegate);
        presenter = new AndroidTvBookingPresenterImpl(
                new QrCodeGenerator(new QrCodeRenderer(), new ImageCache<>()),
                view,
                PlaceFormatterHolder.getInstance(),
                new BookingUrlBuilder(), new ResourceStrings(getResources()));
        presenter.load(new BundleStore(savedInstanceState));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes into the same bundle that onPrepareViews wraps in a BundleStore and
        // passes to load after recreation.
        presenter.save(new BundleStore(outState));
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        presenter.start();
    }
}
