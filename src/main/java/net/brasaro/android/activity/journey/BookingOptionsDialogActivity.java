/*
 * Dialog-styled activity that offers browser and phone booking for one itinerary option. onCreate
 * needs a callback registered through setCallback beforehand. It reads the search, the result, the
 * option and the app banner from the intent extras. When no booking app is available and exactly
 * one booking route exists, it goes straight to the browser or the phone dialog. Phone booking
 * keeps the number and the premium-rate flag in dialogState, which feeds showDialog,
 * onCreateDialog and onPrepareDialog and survives recreation through onSaveInstanceState. Each
 * booking path posts a MultiBookingEvent, reports Main or Other to BookingTracker by selected
 * index, and notifies the BookingController.
 */
package net.brasaro.android.activity.journey;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.solvito.util.StringUtils;

import java.lang.ref.WeakReference;

import net.brasaro.android.AppServices;
import net.brasaro.android.BookingUrlBuilder;
import net.brasaro.android.PackageLauncher;
import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.ApiSettings;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.model.routedate.Agent;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.bookingapp.BookingAppBanner;
import net.brasaro.android.utility.ActivityNavigatorImpl;
import net.brasaro.android.utility.CallNavigator;

import unnamed.ActivityViewHolder;
import unnamed.BookingController;
import unnamed.BookingControllerFactory;
import unnamed.BookingDialogCallback;
import unnamed.BookingHelper;
import unnamed.BookingTracker;
import unnamed.BookingUrlFactory;
import unnamed.MultiBookingEvent;
import unnamed.TrackerHolder;

public class BookingOptionsDialogActivity extends BrasaroFragmentActivity {

    /**
     * These keys are read in onCreate and trackBookingClick, and the intent that starts this
     * activity must use the same names.
     */
    private static final String EXTRA_SEARCH_PARAMETERS = "EXTRA_SEARCH_PARAMETERS";
    private static final String EXTRA_JOURNEY_RESULT = "EXTRA_JOURNEY_RESULT";
    private static final String EXTRA_BOOKING_OPTION = "EXTRA_BOOKING_OPTION";
    private static final String EXTRA_BOOKING_APP = "EXTRA_BOOKING_APP";
    private static final String EXTRA_ITINERARY_OPTION = "EXTRA_ITINERARY_OPTION";
    /**
     * These ids go to showDialog and are matched in onCreateDialog and onPrepareDialog. Any other
     * id falls through to the superclass.
     */
    private static final int PHONE_CALL_DIALOG_ID = 2034;
    private static final int NO_TELEPHONY_DIALOG_ID = 2035;

    /**
     * The callback is static, so it is shared by all instances. Because the reference is weak, it
     * does not keep the callback from being collected, and a collected callback makes onCreate
     * finish at once.
     */
    private static WeakReference<BookingDialogCallback> dialogRef;
    private BookingController bookingController;
    private ItineraryOption bookingOption;
    private int selectedIndex;
    private BookingUrlFactory urlBuilder;
    /**
     * Holds "phoneNumber" and "isPremiumRate" for the phone dialogs. It stays null until
     * callAgentByPhone runs or onCreate restores it from saved state.
     */
    private Bundle dialogState = null;

    public static void setCallback(BookingDialogCallback callback) {
        dialogRef = new WeakReference<BookingDialogCallback>(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getLifecycleDispatcher().register(new ActivityViewHolder(this, R.layout.journey_booking_options_dialog));
        urlBuilder = new BookingUrlBuilder();

        super.onCreate(savedInstanceState);
        final ActivityNavigatorImpl navigator = new ActivityNavigatorImpl(this);
        final BookingHelper helper = new BookingHelper();
        final CallNavigator callNavigator = new CallNavigator(this);

        // Without a callback no controller can be built, so the activity closes immediately.
        BookingDialogCallback callback = dialogRef != null ? dialogRef.get() : null;

        if (callback == null) {
            finish();
            return;
        }

        final Intent intent = getIntent();
        final Search search = (Search) intent.getSerializableExtra(EXTRA_SEARCH_PARAMETERS);
        final JourneySearchResult result = (JourneySearchResult) intent.getSerializableExtra(EXTRA_JOURNEY_RESULT);
        bookingController = BookingControllerFactory.create(dialogRef.get(),
                navigator,
                helper,
                callNavigator,
                search,
                result, TrackerHolder.getCurrent());

        bookingOption = (ItineraryOption) intent.getSerializableExtra(EXTRA_BOOKING_OPTION);

        // The index is 0 when the result or the option is missing. indexOf gives -1 for an option
        // not in the list, which the tracking code counts as Other because it is not 0.
        selectedIndex = (result != null && bookingOption != null) ? result.getItineraryOptions().indexOf(bookingOption) : 0;

        BookingAppBanner launcher = intent.getParcelableExtra(EXTRA_BOOKING_APP);

        // The shortcut applies only when no booking app banner is available. It counts the routes:
        // a phone booking, and a non-empty URL that parses.
        if (!launcher.isAvailable()) {
            String url = buildBookingUrl(bookingOption.getBookingItem(), result);
            boolean hasValidUrl = !StringUtils.isEmpty(url) && Uri.parse(url) != null;
            int numberOfBookingOptions = 0;
            if (bookingOption.hasPhoneBooking()) {
                numberOfBookingOptions++;
            }

            if (hasValidUrl) {
                numberOfBookingOptions++;
            }

            // A phone-only route (count 1, no URL) opens the call dialog, while a URL-only route
            // opens the browser and finishes. Zero or two routes fall through to the full dialog
            // built below.
            if (numberOfBookingOptions == 1) {
                if (!hasValidUrl) {
                    // After recreation the call is not repeated, so tracking is not sent twice.
                    if (savedInstanceState == null) {
                        callAgentByPhone(bookingOption.getBookingItem(), search, result);
                    }
                } else {
                    openBookingUrl(bookingOption.getBookingItem(), search, result);
                    finish();
                    return;
                }
            }
        }

        // Restore the dialog state
        if (savedInstanceState != null && savedInstanceState.containsKey("phoneNumber")) {
            dialogState = new Bundle();
            dialogState.putBoolean("isPremiumRate", savedInstanceState.getBoolean("isPremiumRate"));
            savedInstanceState.remove("isPremiumRate");
            dialogState.putString("phoneNumber", savedInstanceState.getString("phoneNumber"));
            savedInstanceState.remove("phoneNumber");
        }

        final ViewStub stub = (ViewStub) findViewById(R.id.booking_app_stub);
        final Context context = this;
        launcher.show(stub, context, new PackageLauncher(this.getPackageManager(), this));

        View phoneButton = findViewById(R.id.book_by_phone);
        // The phone button is hidden when the option has no phone booking, but it is still wired
        // up below.
        phoneButton.setVisibility(bookingOption.hasPhoneBooking() ? View.VISIBLE : View.GONE);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                callAgentByPhone(bookingOption.getBookingItem(), search, result);
            }
        });

        View bookByBrowserView = findViewById(R.id.book_by_browser);
        bookByBrowserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openBookingUrl(bookingOption.getBookingItem(), search, result);
            }
        });

        // The title is formatted with the API locale and the agent's name.
        String title = String.format(ApiSettings.getLocale(), getString(R.string.journey_detail_booking_dialog_title), bookingOption.getAgent().getName());
        TextView titleView = (TextView) findViewById(R.id.booking_dialog_title);
        titleView.setText(title);
    }

    private String buildBookingUrl(ItineraryBookingItem option, JourneySearchResult result) {
        return urlBuilder.build(option, result);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If dialog is clicked outside close.
        Rect outRect = new Rect();
        getWindow().getDecorView().getHitRect(outRect);
        if (!outRect.contains((int) ev.getX(), (int) ev.getY())) {
            finish();
        }
        // The event is still dispatched after finish is called.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys are written only once a phone booking has started; onCreate checks for
        // "phoneNumber" to decide whether to restore.
        if (dialogState != null) {
            outState.putBoolean("isPremiumRate", dialogState.getBoolean("isPremiumRate"));
            outState.putString("phoneNumber", dialogState.getString("phoneNumber"));
        }
    }

    public final void openBookingUrl(ItineraryBookingItem option, Search search, JourneySearchResult result) {
        // The controller receives the field bookingOption, while the URL is built from the option
        // parameter.
        bookingController.onBrowserBooking(bookingOption);
        trackBookingClick(search, result);

        // Index 0 is tracked as Main. Any other value, -1 included, is tracked as Other.
        if (selectedIndex == 0) {
            BookingTracker.trackBrowserBooking(BookingType.Main, this);
        } else {
            BookingTracker.trackBrowserBooking(BookingType.Other, this);
        }

        String bookingUrl = buildBookingUrl(option, result);

        // With an empty URL, the tracking calls above have already run but no browser is launched.
        if (!StringUtils.isEmpty(bookingUrl)) {
            Intent openBookingUrlIntent = new Intent(Intent.ACTION_VIEW);
            openBookingUrlIntent.setData(Uri.parse(bookingUrl));

            super.startActivity(openBookingUrlIntent);
        }
    }

    public final void callAgentByPhone(ItineraryBookingItem option, Search search, JourneySearchResult result) {
        trackBookingClick(search, result);

        if (selectedIndex == 0) {
            BookingTracker.trackPhoneBooking(BookingType.Main, this);
        } else {
            BookingTracker.trackPhoneBooking(BookingType.Other, this);
        }

        Agent agent = option.getAgent();
        // dialogState is replaced on each call, so the dialogs show the latest agent's number.
        dialogState = new Bundle();
        dialogState.putString("phoneNumber", agent.getPhoneNumber());
        dialogState.putBoolean("isPremiumRate", agent.isPremiumRate());

        // A device with PHONE_TYPE_NONE gets a dialog that shows the number to dial from another
        // phone.
        if (((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            this.showDialog(PHONE_CALL_DIALOG_ID);
        } else {
            this.showDialog(NO_TELEPHONY_DIALOG_ID);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return onCreateDialog(id, dialogState);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // dialogState takes precedence over the passed args whenever it is set.
        if (dialogState != null) {
            args = dialogState;
        }

        Dialog dialog;
        // The theme is chosen by API level: DeviceDefault Light from ICE_CREAM_SANDWICH, Holo
        // Light from HONEYCOMB, otherwise Theme_Dialog.
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
                ? android.R.style.Theme_DeviceDefault_Light_Dialog
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Dialog);
        // The flag is captured when the dialog is created and is used only by the cancel button's
        // listener.
        final boolean isPremiumRate = args != null ? args.getBoolean("isPremiumRate", false) : false;

        switch (id) {
            case PHONE_CALL_DIALOG_ID:
                // A title and a message are set at build time so that the dialog has both;
                // onPrepareDialog writes the shown text before each display.
                dialog = new AlertDialog.Builder(contextThemeWrapper).setTitle("Dummy title required, set in onPrepareDialog")
                        .setMessage("Dummy message required, set in onPrepareDialog")
                        .setPositiveButton(R.string.journey_call, null)
                        .setNegativeButton(R.string.settings_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (isPremiumRate) {
                                    AnalyticsTracker.logEvent("JourneyBookByPhonePremiumRateCallCancelled");
                                }

                                dialog.dismiss();
                            }
                        }).create();

                break;
            case NO_TELEPHONY_DIALOG_ID:
                dialog = new AlertDialog.Builder(contextThemeWrapper).setTitle("Dummy title required, set in onPrepareDialog")
                        .setMessage("Dummy message required, set in onPrepareDialog")
                        .setPositiveButton(R.string.journey_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            default:
                dialog = super.onCreateDialog(id, args);
        }

        return dialog;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        onPrepareDialog(id, dialog, dialogState);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        if (dialogState != null) {
            args = dialogState;
        }

        String phoneNumber;
        boolean isPremiumRate;

        if (args != null) {
            phoneNumber = args.getString("phoneNumber");
            isPremiumRate = args.getBoolean("isPremiumRate");
        } else {
            phoneNumber = "Dummy variable";
            isPremiumRate = false;
        }

        switch (id) {
            case PHONE_CALL_DIALOG_ID:
                String premiumRateWarning = "";

                if (isPremiumRate) {
                    premiumRateWarning = getString(R.string.journey_premiumratewarning);
                }

                AlertDialog alertDialog = (AlertDialog) dialog;
                alertDialog.setTitle(phoneNumber);
                alertDialog.setMessage(premiumRateWarning);

                // The flag is copied into a final local so the anonymous listener can capture it.
                final boolean isPremium = isPremiumRate;
                // The positive button is reset on every preparation, so its analytics event and
                // controller call follow the current dialogState.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.journey_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (isPremium) {
                            AnalyticsTracker.logEvent("JourneyBookByPhonePremiumRateCallMade");
                        } else {
                            AnalyticsTracker.logEvent("Goal-BookByPhone");
                        }

                        dialog.dismiss();

                        // The controller is notified only after the dialog is dismissed.
                        bookingController.onPhoneBooking(bookingOption);
                    }
                });
                break;
            case NO_TELEPHONY_DIALOG_ID:
                AnalyticsTracker.logEvent("JourneyBookByPhoneWithNoPhone");
                StringBuilder alertMessageBuilder = new StringBuilder();

                // The phone number is formatted into the message. When the rate is premium, the
                // warning follows after a blank line.
                alertMessageBuilder.append(String.format(getResources().getString(R.string.journey_callfromnonphone), phoneNumber));

                if (isPremiumRate) {
                    alertMessageBuilder.append('\n');
                    alertMessageBuilder.append('\n');
                    alertMessageBuilder.append(getResources().getString(R.string.journey_premiumratewarning));
                }

                AlertDialog builtAlertDialog = (AlertDialog) dialog;
                builtAlertDialog.setTitle(phoneNumber);
                builtAlertDialog.setMessage(alertMessageBuilder.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Turns off the default activity close animation
        this.overridePendingTransition(0, 0);
    }

    private void trackBookingClick(Search search, JourneySearchResult result) {
        // The event carries the option from EXTRA_ITINERARY_OPTION, a different extra from the
        // EXTRA_BOOKING_OPTION used for booking.
        AppServices.getEventBus().post(new MultiBookingEvent(search, result,
                (ItineraryOption) getIntent().getSerializableExtra(EXTRA_ITINERARY_OPTION)), MultiBookingEvent.class);
    }
}
