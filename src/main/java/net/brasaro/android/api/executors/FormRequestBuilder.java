/*
 * Turns a Search into the URL-encoded form body of a POST request. addPostParams sets that form as
 * the request's entity, which replaces any entity the request already carried.
 */
package net.brasaro.android.api.executors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import unnamed.LocaleInfo;

/**
 * The form that starts an itinerary session: from, to, out, in (return trips), adults, children,
 * infants, cabin, directOnly, excludeplaces (codes joined by ';') and the user's currency.
 */
public final class FormRequestBuilder implements RequestBuilder {
    private final LocaleInfo locale;

    public FormRequestBuilder(LocaleInfo locale) {
        this.locale = locale;
    }

    @Override
    public void addPostParams(HttpPost post, Search search) throws IOException {
        // The pairs stay in the order they are added, so the body always starts with from, to and
        // out.
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        // Origin, destination, outbound date, passengers and cabin class must be non-null, or a
        // NullPointerException is thrown here.
        form.add(new BasicNameValuePair("from", search.getOrigin().getCode()));
        form.add(new BasicNameValuePair("to", search.getDestination().getCode()));
        form.add(new BasicNameValuePair("out", search.getOutboundDate().toUrlString()));
        // A one-way search sends no in field at all, rather than an empty one.
        if (search.hasReturnDate()) {
            form.add(new BasicNameValuePair("in", search.getReturnDate().toUrlString()));
        }
        form.add(new BasicNameValuePair("adults", String.valueOf(search.getPassengers().getAdults())));
        form.add(new BasicNameValuePair("children", String.valueOf(search.getPassengers().getChildren())));
        form.add(new BasicNameValuePair("infants", String.valueOf(search.getPassengers().getInfants())));
        // name() sends the enum constant exactly as declared, so renaming a cabin constant changes
        // the value on the wire.
        form.add(new BasicNameValuePair("cabin", search.getCabinClass().name()));
        form.add(new BasicNameValuePair("directOnly", String.valueOf(search.isDirectOnly())));
        // A null filter, or one without excluded places, leaves the field out.
        if (search.getFilter() != null && search.getFilter().hasExcludedPlaces()) {
            StringBuilder codes = new StringBuilder();
            for (Place place : search.getFilter().getExcludedPlaces()) {
                // Each code is followed by ';', the last one included: codes LHR and CDG give
                // "LHR;CDG;".
                codes.append(place.getCode()).append(';');
            }
            form.add(new BasicNameValuePair("excludeplaces", codes.toString()));
        }
        form.add(new BasicNameValuePair("currency", locale.getLocale()));
        // UrlEncodedFormEntity percent-encodes names and values as UTF-8. Its
        // UnsupportedEncodingException is an IOException, which is why the method declares
        // IOException.
        post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
    }
}
