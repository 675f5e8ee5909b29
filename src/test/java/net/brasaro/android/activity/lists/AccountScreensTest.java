/*
 * Drives the account screens end to end under Robolectric against a LocalServer that each test
 * starts on a free port, with the account host pointed at it and the app initialized again. A
 * screen's start is only recorded, never launched, so each test takes the intent one screen
 * started and builds the next screen from it. `drawer`, `recents` and `logIn` supply those steps,
 * and `await` pumps the main looper until the asynchronous account calls have answered. Facebook's
 * user request is replaced by the `FacebookUser` shadow, and `facebookLogIn` hands the choice
 * screen a made-up SDK result. `history` reads the account's history straight from the server, so
 * the tests can check what the server holds.
 */
package net.brasaro.android.activity.lists;

import static net.brasaro.android.activity.social.AccountScreensTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.facebook.AccessToken;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import localserver.LocalServer;

import net.brasaro.android.AppInitializer;
import net.brasaro.android.AppStartTest;
import net.brasaro.android.R;
import net.brasaro.android.activity.RealSearchActivity;
import net.brasaro.android.activity.RecentSearchListActivity;
import net.brasaro.android.activity.social.SocialEmailRegisterActivity;
import net.brasaro.android.activity.social.SocialLoginActivity;
import net.brasaro.android.activity.social.SocialLoginChoiceActivity;
import net.brasaro.android.activity.social.SocialManageAccountActivity;
import net.brasaro.social.AccountHost;
import net.brasaro.social.SocialServiceRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.NavigationMenuAdapter;

/**
 * The account from the app's screens: the drawer's log-in choice (shown by the bundled config's
 * social switch) reaches the email log-in and Facebook's log-in screen, whose token logs in at the
 * local server (through the sign-up email screen when Facebook gives no email); the
 * manage-account screen logs out there; signed in, a search run is recorded at the account and the
 * recent list is the account's history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.RoomyApplication.class, instrumentedPackages = "com.facebook",
        shadows = AccountScreensTest.FacebookUser.class)
public class AccountScreensTest {
    /**
     * Replaced by `start` for every test, and read by `history` and by the `sessionEmail` checks.
     */
    private LocalServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, so the base URL is known only after `start()`
        // and is read from the server, never built by hand.
        server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), 60000, 1).start();
        // The host has to be set before `initializeApp`, so that the app's account calls are made
        // against this server.
        AccountHost.setAccountHost(server.getBaseUrl());
        // The app starts again with the account host on the local server.
        new AppInitializer(RuntimeEnvironment.getApplication()).initializeApp();
    }

    @After
    public void stop() {
        // Clearing the host keeps a later test from keeping the address of a server that has
        // stopped.
        AccountHost.setAccountHost(null);
        server.stop();
    }

    /** Picks the drawer's row with the title and returns the screen it starts. */
    private static Intent drawer(Activity screen, int title) {
        // Opening without animation shows the drawer at once, and the idle lets its menu list fill
        // before the rows are read.
        DrawerLayout layout = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
        layout.openDrawer(Gravity.START, false);
        ListScreens.idle();
        ListView menu = (ListView) screen.findViewById(R.id.drawer_menu_list);
        // Compares each row's `titleId` with the resource id and clicks the first row that
        // matches. If no row matches, the `AssertionError` names the title's text.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((NavigationMenuAdapter.MenuItem) menu.getAdapter().getItem(i)).titleId == title) {
                // `getView(i, null, menu)` builds a fresh row view to pass as the clicked view,
                // and both the position and the id are `i`.
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                // The row's screen opens once the drawer has slid shut (frames are not drawn here).
                for (int f = 0; f < 100 && layout.isDrawerVisible(Gravity.START); f++) {
                    // `computeScroll` moves the drawer's slide on by one step, and each 16 ms of
                    // looper time stands in for a frame. The loop stops when the drawer is no
                    // longer visible, or after 100 steps (1.6 s).
                    layout.computeScroll();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                }
                // `getNextStartedActivity` takes the recorded intent off the queue, so a second
                // call would not return it again.
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer row " + screen.getString(title));
    }

    /**
     * Runs the recent list through its full lifecycle, then idles so that any loading it has
     * posted is done before its rows are read.
     */
    private static RecentSearchListActivity recents() {
        RecentSearchListActivity list = Robolectric.buildActivity(RecentSearchListActivity.class).setup().get();
        ListScreens.idle();
        return list;
    }

    /**
     * Takes the intent so the caller decides how the screen was reached. The credentials are ones
     * the server's data accepts. Finishing with `RESULT_OK` shows the log-in went through.
     */
    private static void logIn(Intent logIn) throws Exception {
        Activity screen = Robolectric.buildActivity(SocialLoginActivity.class, logIn).setup().get();
        ((EditText) screen.findViewById(R.id.activity_entry_email)).setText("traveller@example.com");
        ((EditText) screen.findViewById(R.id.activity_entry_password)).setText("flyaway2027");
        screen.findViewById(R.id.activity_login_btn_login).performClick();
        // The log-in answers on the main looper, so `await` idles it for up to 400 × 25 ms until
        // the screen finishes.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void theDrawersLogInChoiceReachesTheEmailLogIn() throws Exception {
        // Logged out, the drawer offers the log-in row, and that row starts the choice screen.
        Intent choiceIntent = drawer(recents(), R.string.menu_my_account_login);
        assertEquals(SocialLoginChoiceActivity.class.getName(), choiceIntent.getComponent().getClassName());
        Activity choice = Robolectric.buildActivity(SocialLoginChoiceActivity.class, choiceIntent).setup().get();
        choice.findViewById(R.id.activity_login_choice_btn_login).performClick();
        Intent logIn = shadowOf(choice).getNextStartedActivity();
        assertEquals(SocialLoginActivity.class.getName(), logIn.getComponent().getClassName());

        // Logs in with the very intent the choice screen started.
        logIn(logIn);
        assertEquals("traveller@example.com", SocialServiceRegistry.getInstance().getSession().getEmail());
        // The choice closes when the log-in it opened comes back done.
        shadowOf(choice).receiveResult(logIn, Activity.RESULT_OK, null);
        assertTrue(choice.isFinishing());
    }

    @Test
    public void manageAccountShowsTheEmailAndLogsOutAfterTheConfirmDialog() throws Exception {
        // This logs in straight away rather than through the choice screen, so the drawer
        // afterwards offers the manage row.
        logIn(new Intent(RuntimeEnvironment.getApplication(), SocialLoginActivity.class));
        // The token is read before log-out, because afterwards the session is no longer available.
        // The server is then asked about this same token.
        String token = SocialServiceRegistry.getInstance().getSession().getUserToken();
        Intent manage = drawer(recents(), R.string.menu_my_account_manage);
        assertEquals(SocialManageAccountActivity.class.getName(), manage.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(SocialManageAccountActivity.class, manage).setup().get();
        assertEquals("traveller@example.com",
                ((TextView) screen.findViewById(R.id.activity_social_manage_logged_in_as)).getText().toString());

        // The log-out button first shows a dialog, and `confirm` presses its positive button.
        screen.findViewById(R.id.activity_social_manage_btn_logout).performClick();
        ListScreens.confirm();
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.toasts_social_logout_complete), ShadowToast.getTextOfLatestToast());
        // `null` from `sessionEmail` means the server no longer knows the session.
        assertNull(server.sessionEmail(token));
        assertFalse(SocialServiceRegistry.getInstance().getSession().isAvailable());
    }

    @Test
    public void signedInASearchIsRecordedAtTheAccountWhoseHistoryIsListedAndDeletedThere() throws Exception {
        logIn(new Intent(RuntimeEnvironment.getApplication(), SocialLoginActivity.class));
        String token = SocialServiceRegistry.getInstance().getSession().getUserToken();
        // The form binds to the search service, so the service is registered before the search
        // runs.
        ListScreens.bindSearchService();
        ListScreens.runSearch(10006, 10008);
        // Records reach the server asynchronously, so the test waits until the history body holds
        // the quoted code.
        await(() -> history(token).contains("\"BER\""));
        final RecentSearchListActivity list = recents();
        // Three rows are expected after a single search, so the list shows the account's history
        // from the server and not only the search just run. The rows arrive asynchronously, hence
        // the wait.
        await(() -> RecentSearchListTest.rows(list).size() == 3);
        List<String> rows = RecentSearchListTest.rows(list);
        assertTrue(rows.toString(), rows.get(0).contains("Berlin") && rows.get(1).contains("Heathrow")
                && rows.get(2).contains("Edinburgh"));

        // `cell(list, 1)` is the second row, and its delete asks for confirmation. The local list
        // shrinks at once, as the following assertion shows.
        RecentSearchListTest.cell(list, 1).findViewById(R.id.delete_button).performClick();
        ListScreens.confirm();
        assertEquals(2, RecentSearchListTest.rows(list).size());
        // The account's history at the server has lost the item too.
        await(() -> !history(token).contains("\"CDG\""));
        // Another entry is still there, so only the one item was removed.
        assertTrue(history(token).contains("\"MAD\""));
    }

    /**
     * Stands in for Facebook's user request (its "me" call would leave the machine): the email of
     * the traveller's token in the server's data, none for the other token.
     */
    @Implements(Request.class)
    public static class FacebookUser {
        /**
         * Replaces the SDK's static request. For the traveller's token the user carries an email.
         * For any other token the map stays empty, so the user has none. The callback runs before
         * the method returns, with a `null` response.
         */
        @Implementation
        protected static RequestAsyncTask executeMeRequestAsync(Session session, Request.GraphUserCallback callback) {
            Map<String, Object> user = new HashMap<String, Object>();
            if ("fb-token-traveller".equals(session.getAccessToken())) {
                user.put("email", "fbtraveller@example.com");
            }
            callback.onCompleted(GraphObject.Factory.create(new JSONObject(user), GraphUser.class), null);
            return null;
        }
    }

    /** Taps Facebook; its log-in screen comes back with the SDK's result: an open session's token. */
    private static Activity facebookLogIn(String token) throws Exception {
        // Reached from the drawer while logged out, so the drawer row is the log-in choice.
        Activity choice = Robolectric.buildActivity(SocialLoginChoiceActivity.class,
                drawer(recents(), R.string.menu_my_account_login)).setup().get();
        // Tapping Facebook starts the SDK's log-in screen. Its class is only checked by name, and
        // it is never run.
        choice.findViewById(R.id.activity_login_facebook).performClick();
        Intent login = shadowOf(choice).getNextStartedActivity();
        assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
        // Builds the SDK's result through reflection, finding the nested classes by name. The
        // request is `null`, and the token is made from the given string alone.
        Object result = ReflectionHelpers.callStaticMethod(Class.forName("com.facebook.AuthorizationClient$Result"),
                "createTokenResult", ClassParameter.from(Class.forName("com.facebook.AuthorizationClient$AuthorizationRequest"), null),
                ClassParameter.from(AccessToken.class, AccessToken.createFromExistingAccessToken(token, null, null, null, null)));
        // The result goes under the extra key the SDK's log-in screen uses for its result. The
        // choice screen receives it as that screen's answer, opens a session and asks for the
        // user, which the shadow answers.
        shadowOf(choice).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginActivity:Result", (Serializable) result));
        return choice;
    }

    @Test
    public void facebooksLogInScreenHandsItsTokenToTheAccountLogIn() throws Exception {
        // The traveller's token gets an email from the shadow, so no sign-up step is needed.
        Activity choice = facebookLogIn("fb-token-traveller");
        await(choice::isFinishing);
        assertEquals(choice.getString(R.string.screen_facebook_login_toast_success), ShadowToast.getTextOfLatestToast());
        // The server's session for the app's token carries the email the shadow supplied.
        assertEquals("fbtraveller@example.com", server.sessionEmail(SocialServiceRegistry.getInstance().getSession().getUserToken()));
        assertEquals(SocialManageAccountActivity.class.getName(),
                drawer(recents(), R.string.menu_my_account_manage).getComponent().getClassName());
    }

    @Test
    public void aFacebookUserWithoutEmailTypesOneOnTheSignUpEmailScreen() throws Exception {
        // With no email from the shadow, a dialog appears first; confirming it starts the sign-up
        // email screen.
        Activity choice = facebookLogIn("fb-token-noemail");
        ListScreens.confirm();
        Intent email = shadowOf(choice).getNextStartedActivity();
        assertEquals(SocialEmailRegisterActivity.class.getName(), email.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SocialEmailRegisterActivity.class, email).setup().get();
        ((EditText) screen.findViewById(R.id.activity_entry_email)).setText("fresh@example.com");
        screen.findViewById(R.id.activity_email_register_button_ok).performClick();
        // `peekNextStartedActivity` does not take the intent off the queue, so
        // `getNextStartedActivity` still finds it on the next line.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(RealSearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(screen.getString(R.string.screen_facebook_login_toast_success), ShadowToast.getTextOfLatestToast());
        assertEquals("fresh@example.com", server.sessionEmail(SocialServiceRegistry.getInstance().getSession().getUserToken()));
    }

    /**
     * GETs the history API with the session token in the `ssauth` cookie and returns the body as a
     * UTF-8 string.
     */
    private String history(String token) {
        try {
            HttpURLConnection get = (HttpURLConnection) new URL(server.getBaseUrl() + "api/history").openConnection();
            get.setRequestProperty("Cookie", "ssauth=" + token);
            return new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The checked `IOException` becomes an `AssertionError`, which lets this method be
            // called inside the `await` lambdas, since a `BooleanSupplier` cannot throw a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
