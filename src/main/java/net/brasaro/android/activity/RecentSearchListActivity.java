/*
 * Lists the user's recent searches from the social sync store and lets them open one, delete one,
 * or clear them all through dialogs. onCreate sets up the clear-all dialog, a periodic refresher
 * and the lifecycle entries, then calls super.onCreate. setupViews creates the adapter, fills it
 * from the store, adds the clear menu item and, on some devices, loads ads. Between onResume and
 * onPause the activity is registered for login callbacks and loadCallback forwards to the
 * refresher. onPause undoes both and cancels the store. Deleting goes through itemToDelete and
 * dialog 1, and the id is kept in the saved state so it survives recreation.
 */
package net.brasaro.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.brasaro.android.AppServices;
import net.brasaro.android.DialogErrorListener;
import net.brasaro.android.DownloadErrorListener;
import net.brasaro.android.LoginErrorDialogHandler;
import net.brasaro.android.R;
import net.brasaro.android.SocialSync;
import net.brasaro.android.SocialSyncCallback;
import net.brasaro.android.activity.social.SocialLoginChoiceActivity;
import net.brasaro.android.ads.AdManager2;
import net.brasaro.android.ads.AdViewStubInflater;
import net.brasaro.android.ads.FixedSizeAdHost;
import net.brasaro.android.ads.VendorType;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.delegates.Action1;
import net.brasaro.android.api.delegates.Action1Proxy;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.model.RecentCarHireSearch;
import net.brasaro.android.api.model.RecentHotelSearch;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.socialbrasaro.SocialSearchResult;
import net.brasaro.android.ui.SearchParametersCell;
import net.brasaro.android.ui.DrawerControllerFactory;
import net.brasaro.android.ui.SocialPromoCard;
import net.brasaro.android.ui.dialog.DelegatedDialogProvider;
import net.brasaro.android.ui.dialog.DialogButtonSpec;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.RecentSearchesClearDialogs;
import net.brasaro.android.ui.dialog.SocialRecentSearchesClearDialogs;
import net.brasaro.social.SocialServiceRegistry;
import net.brasaro.social.SocialSession;

import unnamed.ActivityViewHolder;
import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.DeepLinkOpener;
import unnamed.DeepLinkRequest;
import unnamed.DeepLinkResult;
import unnamed.DeviceInfoImpl;
import unnamed.ListFooterBinder;
import unnamed.MenuItemPlugin;
import unnamed.MenuSyncIndicator;
import unnamed.ModalExitTransition;
import unnamed.PeriodicRefresher;
import unnamed.PromoAction;
import unnamed.ProxyRegistry;
import unnamed.RecentSearchStore2;
import unnamed.SearchParametersAdapter;
import unnamed.ServerConfig;
import unnamed.SettingsMenuItemFinishing;
import unnamed.SocialLoginListener;

public class RecentSearchListActivity extends BrasaroFragmentActivity implements SocialLoginListener {

    /**
     * Created in setupViews, after the lifecycle entries in onCreate. The footer binder therefore
     * reads it through a delegate.
     */
    SearchParametersAdapter adapter;
    SocialSync recentSearchStore;
    private static final UserContext recentsContext = UserContext.Recents;

    /**
     * Chosen once in onCreate from the sign-in state. The same tag is given to the clear dialog
     * provider and to the clear menu button.
     */
    private Object dialogVariant;
    /**
     * The id of the search waiting in the delete dialog. It is written to the saved state so the
     * dialog can still delete after the activity is recreated.
     */
    private String itemToDelete;
    private static final String STATE_ITEM_TO_DELETE = "STATE_ITEM_TO_DELETE";
    private PeriodicRefresher listController;

    @Override
    protected final String getTitleText() {
        return getString(R.string.recentsearches_title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_ITEM_TO_DELETE, itemToDelete);
    }

    @Override
    protected final void onPrepareViews(Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);

        getLifecycleDispatcher().addEntryToHost(new ModalExitTransition(this));

        if (savedInstanceState != null) {
            itemToDelete = savedInstanceState.getString(STATE_ITEM_TO_DELETE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created on the thread that runs onCreate. The refresher's callback posts refreshList
        // through it so the list is refreshed on that thread.
        final Handler handler = new Handler();

        promoCardFactory = SocialServiceRegistry.getInstance().createPromoAction(this);

        recentSearchStore = AppServices.getSocialSync();

        dialogVariant = SocialServiceRegistry.getInstance().getSession().isSignedIn() ? SocialRecentSearchesClearDialogs.TAG : RecentSearchesClearDialogs.TAG;

        // Confirming the clear dialog clears the store, empties the adapter, dismisses the dialog
        // and closes the screen.
        showDialog2(new DelegatedDialogProvider(dialogVariant, new DialogDelegate() {
            @Override
            public Object get() {
                return new DialogOptions.Builder()
                        .setPositiveListener(
                                new AlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AnalyticsTracker.logEvent("ClearRecentSearches");
                                        recentSearchStore.clear(new SocialSyncCallback(RecentSearchListActivity.this, new Handler()));
                                        adapter.setItems(new ArrayList<SocialSearchResult>());
                                        dialog.dismiss();
                                        finish();
                                    }
                                }
                        ).build();
            }
        }));

        getLifecycleDispatcher().addEntryToHost(DrawerControllerFactory.createDrawerController(this, getSupportActionBar(), R.string.menu_recents));

        // Holds the isLargeScreen result under this name and is passed straight to the sync
        // indicator.
        Boolean isLollipop = DensityUtils.isLargeScreen(this);
        SocialSession apiSession = SocialServiceRegistry.getInstance().getSession();
        MenuSyncIndicator menuSyncIndicator = new MenuSyncIndicator(this, isLollipop, apiSession);

        // Proxy 1 from stateHolder. Its delegate is listController only between onResume and
        // onPause and null outside that span. stateHolder is a field initializer, so it already
        // exists here.
        loadCallback = stateHolder.getProxy(1);
        // The first argument makes the timer of each refresh cycle. The callback posts a
        // refresh through the handler.
        listController = new PeriodicRefresher(recentSearchStore, new DialogDelegate<Timer>() {
            @Override
            public Timer get() {
                // Each call creates a new Timer whose thread runs as a daemon.
                return new Timer(true);
            }
        }, SocialServiceRegistry.getInstance().getSession(), new Action1() {
            @Override
            public void invoke(Object value) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                });
            }
        }, loadCallback, menuSyncIndicator, searchHistoryProvider, sessionProvider);

        ActivityViewHolder activityViewHolder = new ActivityViewHolder(this, R.layout.activity_search_list_manager_drawer);

        getLifecycleDispatcher().addEntryToHost(activityViewHolder);
        getLifecycleDispatcher().addEntryToHost(menuSyncIndicator);
        getLifecycleDispatcher().addEntryToHost(listController);
        // The promo card and the adapter are supplied through delegates, so the adapter can be
        // created later in setupViews.
        getLifecycleDispatcher().addEntryToHost(new ListFooterBinder(activityViewHolder, new DialogDelegate() {

            @Override
            public Object get() {
                return new SocialPromoCard(RecentSearchListActivity.this, promoCardFactory);
            }
        }, new DialogDelegate<ListAdapter>() {
            @Override
            public ListAdapter get() {
                return adapter;
            }
        }, SocialServiceRegistry.getInstance()));

        // Called only after every lifecycle entry above has been registered.
        super.onCreate(savedInstanceState);
    }

    /**
     * Field initializers run before onCreate, so getDialog is called while the object is being
     * constructed.
     */
    private final CacheManager searchHistoryProvider = new LoginErrorDialogHandler(getDialog());
    private final DownloadErrorListener sessionProvider = new DialogErrorListener(getDialog());
    private PromoAction promoCardFactory;
    private final ProxyRegistry stateHolder = new ProxyRegistry();
    private Action1Proxy<List<SocialSearchResult>> loadCallback;

    @Override
    protected void onResume() {
        super.onResume();
        SocialServiceRegistry.getInstance().register(this, SocialLoginListener.class);
        refreshList();
        // Connects the proxy last, after the listener is registered and the list is refreshed.
        loadCallback.setDelegate(listController);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SocialServiceRegistry.getInstance().unregister(this);
        recentSearchStore.cancel();
        // Clearing the delegate stops loads that finish after the pause from reaching
        // listController.
        loadCallback.setDelegate(null);
    }

    private Search search;

    /**
     * Reloads the store and notifies the adapter without giving it a new list. The result callback
     * in setupViews also calls setItems after this.
     */
    private void refreshList() {
        recentSearchStore.reload();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        getLifecycleDispatcher().addEntryToHost(new SettingsMenuItemFinishing(this));

        // The clear item uses the same dialog tag chosen in onCreate. Its delegate reports true
        // only while the store holds at least one search.
        getLifecycleDispatcher().addEntryToHost(new MenuItemPlugin(getDialog(), new DialogButtonSpec(R.id.menuitem_clear_recent_searches,
                R.string.favouritesearches_clear, 3, 131072,
                android.R.drawable.ic_menu_delete, 0, dialogVariant, new DialogDelegate() {
            @Override
            public Object get() {
                return !recentSearchStore.isEmpty();
            }
        }
        )
        ));

        adapter = new SearchParametersAdapter(cellListener, new SearchCellBinder());

        // Once the refresher delivers a result, the list is reloaded and the adapter gets the
        // store's current items.
        if (listController != null) {
            listController.setResultCallback(new Action1() {
                @Override
                public void invoke(Object parameter) {
                    refreshList();
                    adapter.setItems(recentSearchStore.getItems());
                }
            });
        }

        adapter.setItems(recentSearchStore.getItems());

        // The last search is passed to the ad loader below.
        search = recentSearchStore.getLastSearch();

        // Ads are loaded only when DensityUtils.isLargeScreen is false or the device is a tablet. All
        // four vendors share one host, added in this order.
        if (!DensityUtils.isLargeScreen(this) || DeviceInfoImpl.getInstance().isTablet()) {
            ViewGroup container = AdViewStubInflater.inflate(this);
            FixedSizeAdHost adHost = new FixedSizeAdHost(container);
            AdManager2.getManager().createLoader(getLifecycleDispatcher(), this, search, recentsContext)
                    .addVendor(VendorType.Fallback, adHost)
                    .addVendor(VendorType.DFP, adHost)
                    .addVendor(VendorType.InnerActive, adHost)
                    .addVendor(VendorType.Canoe, adHost)
                    .load();
        }
    }

    private final SearchParametersCell.SearchCellListener cellListener = new SearchParametersCell.SearchCellListener() {
        @Override
        public void onDeleteClicked(SearchParametersCell cell) {
            // Each cell's tag holds its SocialSearchResult. The id is remembered before dialog 1
            // opens, and that dialog deletes it.
            SocialSearchResult tag = (SocialSearchResult) cell.getTag();
            itemToDelete = tag.getId();
            showDialog(1);

        }

        @Override
        public void onCellClicked(SearchParametersCell cell) {
            SocialSearchResult item = (SocialSearchResult) cell.getTag();
            // Flight searches are tagged with the current window and are started in the app. Car hire
            // and hotel entries open a deep link and close the list. Other types only reach the
            // promo call, which runs after every click.
            if (item.getItem() instanceof Search) {
                // These locals shadow the fields search and recentSearchStore. Within this block,
                // recentSearchStore refers to the RecentSearchStore2 instance.
                Search search = (Search) item.getItem();
                RecentSearchStore2 recentSearchStore = RecentSearchStore2.getInstance();
                search.setWindowId(recentSearchStore.getCurrentWindowId());
                recentSearchStore.setSearch(search);
                recentSearchStore.startSearch(RecentSearchListActivity.this);
            } else {
                if (item.getItem() instanceof RecentCarHireSearch) {
                    // The link is built from the http scheme, the orchestration host and the
                    // search's deep-link path.
                    String url = "http://" + ServerConfig.getInstance().getOrchestrationHost() + ((RecentCarHireSearch) item.getItem()).getDeepLinkPath();
                    new DeepLinkOpener(RecentSearchListActivity.this, new DeepLinkRequest(), new DeepLinkResult()).open(url);
                    finish();
                } else if (item.getItem() instanceof RecentHotelSearch) {
                    String url = "http://" + ServerConfig.getInstance().getOrchestrationHost() + ((RecentHotelSearch) item.getItem()).getDeepLinkPath();
                    new DeepLinkOpener(RecentSearchListActivity.this, new DeepLinkRequest(), new DeepLinkResult()).open(url);
                    finish();
                }

            }
            promoCardFactory.onRecentSearchClicked();
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Matches showDialog(1) in onDeleteClicked. Any other id goes to the base class.
            case 1:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.recentsearches_delete)
                        .setMessage(R.string.favouritesearches_dialog_delete_message)
                        .setPositiveButton(R.string.favouritesearches_dialog_delete_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Deletes the remembered id and refreshes the adapter from the
                                // store, then closes the screen once no searches are left.
                                recentSearchStore.delete(itemToDelete, new SocialSyncCallback(RecentSearchListActivity.this, new Handler()));
                                adapter.setItems(recentSearchStore.getItems());
                                AnalyticsTracker.logEvent("RecentSearchGroupDeleted");
                                if (recentSearchStore.isEmpty()) {
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton(R.string.favouritesearches_dialog_delete_cancel, null)
                        .create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public final void onLoginRequested() {
        // Opens the social login choice screen when a login is requested through the login
        // listener this activity registers in onResume.
        startActivity(new Intent(this, SocialLoginChoiceActivity.class));
    }
}
