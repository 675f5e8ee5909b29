/*
 * Makes the account calls (registering, logging in, logging out and posting an email-provider
 * pair), each with a fresh HTTP client. Register and login add the market's country code, language
 * code and platform name to the JSON body. Login sends the credentials' provider and value map as
 * a Jackson-serialised map, while register and the provider post build org.json objects. Login
 * reads the ssaccounts cookie from its context after the call and returns it with the response,
 * and logout sends that value back with a DELETE to the login URL. Register and login turn network
 * failures into LoginResponse values instead of throwing.
 */
package net.brasaro.social;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solvito.util.LogTags;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

class SocialApiClient implements SocialApi {
    private static final String log = LogTags.forClass("SocialBrasaro", SocialApiClient.class);

    private final ServiceEndpoints endpoints;
    private final HttpClientFactory clientFactory;
    private final MarketSettings settings;
    private final CookieContextProvider cookieContext;

    public SocialApiClient(HttpClientFactory clientFactory,
                           ServiceEndpoints endpoints,
                           MarketSettings settings,
                           CookieContextProvider cookieContext) {

        this.endpoints = endpoints;
        this.clientFactory = clientFactory;
        this.settings = settings;
        this.cookieContext = cookieContext;
    }

    @Override
    public final HttpResponse postEmailProvider(String email, String provider) {
        HttpResponse response = null;

        JSONObject request = new JSONObject();
        try {
            request.put("Email", email);
            request.put("Provider", provider);
        } catch (JSONException e) {
            String logTag = log;
        }

        HttpClient client = clientFactory.createClient();
        HttpPost post = new HttpPost(endpoints.emailProviderUrl());

        post.setHeader("Content-Type", "application/json");
        try {
            // UTF-8 is a charset every Java platform supports, so this catch is not expected to
            // run.
            post.setEntity(new StringEntity(request.toString(), HTTP.UTF_8));
        } catch (UnsupportedCharsetException e) {
            assert false : "Use a valid encoding";
        }

        try {
            response = client.execute(post);
        } catch (IOException e) {
            String logTag = log;
        }

        return response;
    }

    public final LoginResponse register(AuthCredentials credentials) {
        LoginResponse result;

        JSONObject request = new JSONObject();
        try {
            request.put("Market", settings.getNormalizedCountryCode());
            request.put("Locale", settings.getDefaultLanguageCode());
            request.put("channel", settings.getPlatformName());
            request.put("email", credentials.values().get("Email"));
            // The same Password value fills both password and passwordretype; the retype
            // comparison already happened in RegistrationPresenter.submit.
            request.put("password", credentials.values().get("Password"));
            request.put("passwordretype", credentials.values().get("Password"));
        } catch (JSONException e) {
            String logTag = log;
        }

        HttpClient client = clientFactory.createClient();
        HttpPost post = new HttpPost(endpoints.registerUrl());

        post.setHeader("Content-Type", "application/json");
        try {
            post.setEntity(new StringEntity(request.toString(), HTTP.UTF_8));
        } catch (UnsupportedCharsetException e) {
            assert false : "Use a valid encoding";
        }

        try {
            result = new LoginResponse(client.execute(post),null);
        } catch (SSLPeerUnverifiedException e) {
            result = new LoginResponse(1);
        } catch (IOException e) {
            result = new LoginResponse(2);
        }
        return result;
    }

    @Override
    public final LoginResponse login(AuthCredentials credentials) {
        LoginResponse result;

        Map<String, Object> request = new HashMap<String, Object>();
        request.put("Provider", credentials.provider());
        request.put("Market", settings.getNormalizedCountryCode());
        request.put("Locale", settings.getDefaultLanguageCode());
        request.put("channel", settings.getPlatformName());
        // Credentials are nested as their value map, so the JSON under Credentials has whatever
        // keys the credentials carry.
        request.put("Credentials", credentials.values());
        ObjectMapper m = new ObjectMapper();

        HttpClient client = clientFactory.createClient();
        HttpPost post = clientFactory.createPost(endpoints.loginUrl());

        post.setHeader("Content-Type", "application/json");
        try {
            post.setEntity(new StringEntity(m.writeValueAsString(request), HTTP.UTF_8));
        } catch (UnsupportedCharsetException e) {
            assert false : "Use a valid encoding";
        } catch (JsonProcessingException e) {
            String logTag = log;
        }

        try {
            // A fresh context per login collects the cookies the response sets, and the ssaccounts
            // value is read from it.
            HttpContext context = cookieContext.newContext();
            HttpResponse response = client.execute(post, context);
            String cookies = cookieContext.getCookie(context,"ssaccounts");
            result = new LoginResponse(response,cookies);
        } catch (SSLPeerUnverifiedException e) {
            result = new LoginResponse(1);
        } catch (IOException e) {
            result = new LoginResponse(2);
        }
        return result;
    }

    @Override
    public final void logout(String cookies) {
        HttpClient client = clientFactory.createClient();
        HttpDelete delete = new HttpDelete(endpoints.loginUrl());
        HttpContext context = cookieContext.newContext();
        // The cookie saved from login is set for the accounts cookie domain; failures are
        // swallowed and nothing is returned.
        cookieContext.setCookie(context, "ssaccounts", cookies, endpoints.accountsCookieDomain());

        try {
            client.execute(delete, context);
        } catch (IOException e) {
            String logTag = log;
        }
    }
}
