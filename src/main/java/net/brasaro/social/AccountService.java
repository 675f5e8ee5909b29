/*
 * Runs the account service's login, registration and confirmation-email calls on the background
 * executor and hands each result to its callback on the callbacks executor. HTTP answers become
 * callback results by status: loginError for logins, registrationResult for registrations, and a
 * plain 2xx check for the confirmation email. Login also records the credentials and, on success,
 * the session cookie in two volatile fields, which startSocialLogin, currentToken and clearPending
 * read or reset from other threads.
 */
package net.brasaro.social;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Executor;

import net.brasaro.social.errors.AuthenticationLoginError;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Logs in, registers and asks for the confirmation email again on the account service. Requests
 * run on the background executor and their results reach the callbacks on the callback executor.
 * A successful login starts the registry's session with the accounts cookie the service set.
 */
final class AccountService implements LoginService, RegistrationService {
    private final SocialApiClient api;
    private final HttpClientFactory clientFactory;
    private final ServiceEndpoints endpoints;
    private final SocialServiceRegistry registry;
    private final Executor background;
    private final Executor callbacks;
    /** The credentials of the last log-in, and the session it received. */
    private volatile AuthCredentials pending;
    private volatile String pendingToken;

    AccountService(SocialApiClient api, HttpClientFactory clientFactory, ServiceEndpoints endpoints,
                   SocialServiceRegistry registry, Executor background, Executor callbacks) {
        this.api = api;
        this.clientFactory = clientFactory;
        this.endpoints = endpoints;
        this.registry = registry;
        this.background = background;
        this.callbacks = callbacks;
    }

    @Override
    public void login(final AuthCredentials credentials, final LoginCallback callback) {
        // The credentials are stored and the old token is cleared before the request starts. As a
        // result, currentToken is null while a login is in flight, and a later startSocialLogin
        // targets this login's email.
        pending = credentials;
        pendingToken = null;
        background.execute(new Runnable() {
            @Override
            public void run() {
                LoginResponse response = api.login(credentials);
                final LoginOutcome outcome = new LoginOutcome(loginError(response));
                // Success means a null error, because LoginOutcome equality compares errors only.
                // The token is written and the registry's session started on the background thread
                // before the callback is queued, so the callback already sees the new session.
                if (outcome.equals(LoginOutcome.success())) {
                    pendingToken = response.cookie;
                    registry.startSession(response.cookie, credentials.provider(), credentials.values().get("Email"));
                }
                callbacks.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoginResult(outcome);
                    }
                });
            }
        });
    }

    @Override
    public void register(final AuthCredentials credentials, final RegistrationCallback callback) {
        background.execute(new Runnable() {
            @Override
            public void run() {
                final RegistrationResult result = registrationResult(api.register(credentials));
                callbacks.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRegistrationResult(result);
                    }
                });
            }
        });
    }

    @Override
    public void requestConfirmation(final AuthCredentials credentials, final ResendEmailCallback callback) {
        background.execute(new Runnable() {
            @Override
            public void run() {
                final ResendEmailResult result = new ResendEmailResult(
                        sendConfirmation(credentials.values().get("Email"))
                                ? ResendEmailResult.Status.Success : ResendEmailResult.Status.Failure);
                callbacks.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResendEmailResult(result);
                    }
                });
            }
        });
    }

    @Override
    public void startSocialLogin(final ResendEmailCallback callback) {
        // pending is read once into a local, so a concurrent clearPending cannot empty it between
        // the check and the use. With nothing stored, the failure is reported at once on the
        // calling thread, not through the callbacks executor.
        AuthCredentials last = pending;
        if (last == null) {
            callback.onResendEmailResult(new ResendEmailResult(ResendEmailResult.Status.Failure));
            return;
        }
        // The new credentials keep only the provider and the Email entry, dropping the password or
        // provider token.
        requestConfirmation(new AuthCredentials(last.provider(),
                Collections.singletonMap("Email", last.values().get("Email"))), callback);
    }

    @Override
    public String currentToken() {
        return pendingToken;
    }

    @Override
    public void clearPending() {
        pending = null;
        pendingToken = null;
    }

    /**
     * Null when the login succeeded: a 2xx answer that set the accounts cookie.
     */
    private static AuthenticationLoginError loginError(LoginResponse response) {
        // With no response, code 1 (certificate failure) maps to ServerError and any other code to
        // NoConnection.
        if (response.response == null) {
            return response.code == 1 ? AuthenticationLoginError.ServerError : AuthenticationLoginError.NoConnection;
        }
        int status = statusOf(response.response);
        if (status >= 200 && status < 300) {
            // A 2xx without the accounts cookie cannot start a session, so it counts as
            // Unrecognised. For example, 200 with a cookie gives null, and 200 without one gives
            // Unrecognised.
            return response.cookie != null ? null : AuthenticationLoginError.Unrecognised;
        }
        switch (status) {
            case 400:
                return AuthenticationLoginError.InvalidEmail;
            case 401:
                return AuthenticationLoginError.InvalidCredentials;
            case 403:
                return AuthenticationLoginError.EmailNotYetVerified;
            case 409:
                return AuthenticationLoginError.Conflict;
            case 429:
                return AuthenticationLoginError.Blocked;
            default:
                // Other statuses split at 500: 503 gives ServerError, while 404 or any 3xx gives
                // Unrecognised.
                return status >= 500 ? AuthenticationLoginError.ServerError : AuthenticationLoginError.Unrecognised;
        }
    }

    private static RegistrationResult registrationResult(LoginResponse response) {
        if (response.response == null) {
            return RegistrationResult.noConnection();
        }
        int status = statusOf(response.response);
        // Unlike login, any 2xx counts as success without needing a cookie, and 401 or 429 fall to
        // the default, giving unknownError.
        if (status >= 200 && status < 300) {
            return RegistrationResult.success();
        }
        switch (status) {
            case 400:
                return RegistrationResult.badRequest();
            case 403:
                return RegistrationResult.unconfirmedEmail();
            case 409:
                return RegistrationResult.userAlreadyExists();
            default:
                return status >= 500 ? RegistrationResult.serverError() : RegistrationResult.unknownError();
        }
    }

    private boolean sendConfirmation(String email) {
        try {
            // Each call builds a new client and posts a JSON body of the form {"Email": ...}. A
            // failure while serializing or sending is an IOException and reports false, as does
            // any non-2xx status.
            HttpPost post = clientFactory.createPost(endpoints.resendConfirmationUrl());
            post.setEntity(new StringEntity(new ObjectMapper().writeValueAsString(
                    Collections.singletonMap("Email", email)), ContentType.APPLICATION_JSON));
            int status = statusOf(clientFactory.createClient().execute(post));
            return status >= 200 && status < 300;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the status and releases the response's body, which is not used.
     */
    private static int statusOf(HttpResponse response) {
        // consumeQuietly ignores a null entity and swallows read errors, so the status is still
        // returned when draining the body fails.
        EntityUtils.consumeQuietly(response.getEntity());
        return response.getStatusLine().getStatusCode();
    }
}
