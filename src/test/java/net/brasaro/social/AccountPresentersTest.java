/*
 * Drives the register, log-in, manage-account and history presenters and services that the social
 * registry creates, against the account server inherited from the base class. Both view classes
 * append fixed strings to the shared calls list, and each test checks that list for what the
 * presenters showed. Tests that reach the server wait on that list before they assert. The history
 * test swaps in an executor that runs tasks on the calling thread, so its callbacks fire before
 * each call returns.
 */
package net.brasaro.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.activity.social.AccountScreensTestBase;
import net.brasaro.social.errors.AuthenticationLoginError;
import net.brasaro.social.errors.AuthenticationRegistrationError;
import net.brasaro.social.errors.OrchestrationDownloadError;

import unnamed.BackgroundTask;
import unnamed.HistoryCallback;
import unnamed.LoginView;
import unnamed.ManageAccountView;
import unnamed.RegisterPresenter;
import unnamed.RegisterView;
import unnamed.TaskExecutor;

/**
 * Registration, log-out and the account's history through the registry's presenters and services,
 * at the local account server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPresentersTest extends AccountScreensTestBase {
    /**
     * Shared by both view classes; tests match these exact strings, so rewording a view's text
     * breaks the assertions that look for it.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * Sets the email, password and confirmation before submitting, since the presenter validates
     * the fields it was told about. The same value goes in as password and confirmation, so a
     * refusal cannot come from a mismatch.
     */
    private RegisterPresenter register(String email, String password) {
        RegisterPresenter presenter = SocialServiceRegistry.getInstance().createRegisterPresenter(new Screens());
        presenter.onEmailChanged(email);
        presenter.onPasswordChanged(password);
        presenter.onPasswordConfirmChanged(password);
        presenter.submit(password, password);
        return presenter;
    }

    @Test
    public void aRegistrationTheServerAcceptsShowsTheConfirmation() throws Exception {
        register("new.user@example.com", "sunny-days-7");

        // Registration reaches the server asynchronously, so the test waits for the confirmation
        // before checking the other calls.
        await(() -> calls.contains("confirmation new.user@example.com"));
        assertTrue(calls.contains("registered"));
        assertTrue(server.hasAccount("new.user@example.com"));
    }

    @Test
    public void aPasswordStartingWithTheEmailNameIsRefusedBeforeTheServer() {
        // The password starts with "sunny", the email's name before the @.
        register("sunny@example.com", "sunny-days-7");

        // Read with no wait: the test expects the refusal to be recorded during submit itself, as
        // the list's last entry.
        assertEquals("error " + AuthenticationRegistrationError.InvalidPassword, calls.get(calls.size() - 1));
        // Shows that no request created the account.
        assertFalse(server.hasAccount("sunny@example.com"));
    }

    private void logIn() throws Exception {
        unnamed.LoginPresenter login = SocialServiceRegistry.getInstance().createLoginPresenter(new LoginScreen());
        login.onEmailChanged("traveller@example.com");
        login.onPasswordChanged("flyaway2027");
        login.onSubmit("flyaway2027");
        await(() -> calls.contains("logged in"));
    }

    @Test
    public void theAccountHostPickedInTheDebugMenuIsUsed() throws Exception {
        // Clears any host set directly, so the only host on offer is the one stored under the
        // debug key on the next line.
        AccountHost.setAccountHost(null);
        SettingsStore.getInstance().setValue(AccountHost.KEY_DEBUG_ACCOUNT_HOST, server.getBaseUrl());

        logIn();

        // Proves the debug-chosen server handled the login, because only that server can map the
        // new session token back to the email.
        assertEquals("traveller@example.com",
                server.sessionEmail(SocialServiceRegistry.getInstance().getSession().getUserToken()));
    }

    @Test
    public void logOutEndsTheSessionAtTheServer() throws Exception {
        logIn();
        // Read before logging out, because the registry's session is no longer available
        // afterwards.
        String token = SocialServiceRegistry.getInstance().getSession().getUserToken();
        ManageAccountView view = new Screens();
        unnamed.ManageAccountPresenter presenter = SocialServiceRegistry.getInstance().createManageAccountPresenter(view);

        presenter.loadAccount();
        presenter.confirmLogout();

        await(() -> calls.contains("logged out"));
        assertTrue(calls.contains("account traveller@example.com"));
        // The old token no longer maps to an email at the server, so the logout reached it.
        assertNull(server.sessionEmail(token));
        assertFalse(SocialServiceRegistry.getInstance().getSession().isAvailable());
    }

    @Test
    public void theSignedInAccountsHistoryIsListedAndAnItemDeleted() throws Exception {
        logIn();
        // Runs each task inline: onPreExecute, doInBackground, then onPostExecute with its result.
        // Each loadHistory and deleteItem call has therefore finished its callback before the next
        // line.
        HistoryService history = SocialServiceRegistry.getInstance().createHistoryService(new TaskExecutor<Void, Void>() {
            @Override
            public void execute(BackgroundTask<Void, Void> task, Void... args) {
                task.onPreExecute();
                task.onPostExecute(task.doInBackground(args));
            }
        });
        // One entry per load, in call order: index 0 is before the delete, index 1 after.
        final List<List<Map<String, Object>>> loads = new ArrayList<List<Map<String, Object>>>();
        HistoryCallback callback = new HistoryCallback() {
            @Override
            public void onLoaded(OrchestrationDownloadError downloadError, AuthenticationLoginError authError,
                                 List<Map<String, Object>> items) {
                assertEquals(OrchestrationDownloadError.None, downloadError);
                loads.add(items);
            }
        };

        history.loadHistory(callback);
        final List<AuthenticationLoginError> deleted = new ArrayList<AuthenticationLoginError>();
        // The item map may hold Id as a non-string value, so it is turned into a string for the
        // call. deleted::add records the error the delete reports, and null means it succeeded.
        history.deleteItem(String.valueOf(loads.get(0).get(0).get("Id")), deleted::add);
        history.loadHistory(callback);

        assertEquals(2, loads.get(0).size());
        assertEquals(1, deleted.size());
        assertNull(deleted.get(0));
        assertEquals(1, loads.get(1).size());
        // The one remaining item is the former second one. With two items first and one after,
        // this proves the first item was removed.
        assertEquals(loads.get(0).get(1).get("Id"), loads.get(1).get(0).get("Id"));
    }

    /** Records what the presenters show. */
    private final class Screens implements RegisterView, ManageAccountView {
        @Override
        public void showEmailConfirmation(String email) {
            calls.add("confirmation " + email);
        }

        @Override
        public void showRegistrationError(AuthenticationRegistrationError error) {
            calls.add("error " + error);
        }

        @Override
        public void showQuitCheck() {
            calls.add("leave?");
        }

        @Override
        public void finishRegistration() {
            calls.add("finished");
        }

        @Override
        public void openLoginWithEmail(String email) {
            calls.add("log in " + email);
        }

        @Override
        public void showResendEmailSuccess() {
            calls.add("resent");
        }

        @Override
        public void postLoginEvent() {
            calls.add("registered");
        }

        @Override
        public void setSubmitEnabled(boolean enabled) {
            calls.add("submit " + enabled);
        }

        @Override
        public void showLoading() {
            calls.add("loading");
        }

        @Override
        public void hideLoading() {
            calls.add("loaded");
        }

        @Override
        public void openUrl(String url) {
            calls.add("url " + url);
        }

        @Override
        public void openSearch() {
            calls.add("search");
        }

        @Override
        public void showLoggedInAs(String email) {
            calls.add("account " + email);
        }

        @Override
        public void showLogoutConfirmation() {
            calls.add("log out?");
        }

        @Override
        public void onLogoutComplete() {
            calls.add("logged out");
        }

        @Override
        public void openManageBrowser(String url, String cookie) {
            calls.add("browser " + url);
        }
    }

    /** Records what the log-in presenter shows. */
    private final class LoginScreen implements LoginView {
        @Override
        public void setLoginButtonEnabled(boolean loginEnabled) {
            calls.add("login button " + loginEnabled);
        }

        @Override
        public void showLoginError(AuthenticationLoginError error) {
            calls.add("login error " + error);
        }

        @Override
        public void closeScreen() {
            calls.add("closed");
        }

        @Override
        public void onLoginSuccess() {
            calls.add("logged in");
        }

        @Override
        public void openRegister() {
            calls.add("register");
        }

        @Override
        public void showLoginSuccess() {
            calls.add("login toast");
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showResendEmailSuccess() {
            calls.add("resent");
        }

        @Override
        public void openUrl(String url) {
            calls.add("url " + url);
        }
    }
}
