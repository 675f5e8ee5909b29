package net.brasaro.android.api.executors;

import java.io.IOException;

import net.brasaro.android.api.model.Search;

import org.apache.http.client.methods.HttpPost;

/**
 * Puts a search into the body of a POST.
 */
public interface RequestBuilder {
    void addPostParams(HttpPost post, Search search) throws IOException;
}
