/*
 * Implements the history service by running each request as a task on the injected executor, with
 * the HTTP work going through the SocialHttpClient. Loading fetches the history JSON and stops
 * early for anonymous responses. It then builds an id-to-name table from the Places array and, for
 * hotel trip items, adds a name entry beside each place id before collecting the items. The
 * download error, the auth error carried by the response and the item list are all handed to the
 * HistoryCallback in onPostExecute. Delete and query tasks pass only the response's auth error to
 * an optional CacheManager callback, and query parameters are flattened one level and serialised
 * into a sorted key=value string.
 */
package net.brasaro.social;

import com.solvito.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.brasaro.social.errors.AuthenticationLoginError;
import net.brasaro.social.errors.OrchestrationDownloadError;

import org.apache.http.StatusLine;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import unnamed.CacheManager;
import unnamed.HistoryCallback;
import unnamed.TaskCallback;
import unnamed.TaskExecutor;

final class HistoryRepository implements HistoryService {
    /**
     * Trip item keys that may hold a place id; for each one present, a sibling key with Name
     * appended receives the matching place name.
     */
    private final String[] placeKeys = {
        "Place",
        "PickUpPlace",
        "DropOffPlace"
    };
    private final TaskExecutor<Void, Void> executor;
    private final SocialHttpClient api;

    public HistoryRepository(SocialHttpClient api, TaskExecutor<Void, Void> executor){
        this.executor = executor;
        this.api = api;

    }

    @Override
    public final void loadHistory(final HistoryCallback callback) {
        executor.execute(new TaskCallback() {
            // Filled by loadInBackground and read in onPostExecute, so results pass between the
            // two task phases through these fields of the one task instance.
            final List<Map<String, Object>> items = new LinkedList<Map<String, Object>>();
            // One-element arrays serve as writable slots for the anonymous class; a slot still
            // null at the end reaches the callback as null.
            final OrchestrationDownloadError[] downloadErrors = new OrchestrationDownloadError[1];
            final AuthenticationLoginError[] authErrors = new AuthenticationLoginError[1];

            @Override
            public final Object doInBackground(Object[] params) {
                return loadInBackground((Void[]) params);
            }

            @Override
            public final void onPostExecute(Object result) {
                // The callback gets whatever was recorded, so a load that fails part way still
                // delivers the items gathered up to that point.
                callback.onLoaded(downloadErrors[0], authErrors[0], items);
            }

            @Override
            public final void onCancelled() {
            }

            private Void loadInBackground(Void... params) {
                InputStream stream = null;
                try {
                    ApiResponse response = api.sendRequest();
                    // The auth error is copied before any status check so it reaches the callback
                    // even when the download itself fails.
                    authErrors[0] = response.error;

                    // HttpAuthClient.sendRequest returns a null HttpResponse after an IOException,
                    // which is reported here as NoConnection.
                    if (response.response == null){
                        downloadErrors[0] = OrchestrationDownloadError.NoConnection;
                        return null;
                    }

                    StatusLine responseStatusLine = response.response.getStatusLine();
                    final int statusCode = responseStatusLine.getStatusCode();

                    String.format("Status code : %d", statusCode);
                    String.format("Status      : %s", responseStatusLine.getReasonPhrase());

                    if (statusCode == 200) {
                        // get the history response
                        stream = response.response.getEntity().getContent();
                        String json = StreamUtils.readString(stream);

                        String.format("History     : %s", json);

                        // get the contents out of this json
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            JsonFactory factory = mapper.getJsonFactory();
                            TypeReference typeRef = new TypeReference<HashMap<String, Object>>(){};
                            // The body is parsed once into a tree; single nodes are then converted
                            // to HashMaps with the shared TypeReference.
                            JsonNode tree = factory.createJsonParser(json).readValueAsTree();

                            JsonNode anonymous = tree.get("IsAnonymous");
                            // A true IsAnonymous flag ends the load as NotLoggedIn with no items
                            // collected.
                            if (anonymous.getBooleanValue()) {
                                downloadErrors[0] = OrchestrationDownloadError.NotLoggedIn;
                                return null;
                            }

                            // Place id (as a string) to place name; if Places is absent the table
                            // stays empty and every later name lookup yields null.
                            Map<String, String> places = new HashMap<String, String>();
                            JsonNode placeSearch = tree.get("Places");
                            if (placeSearch != null) {
                                for (JsonNode place : placeSearch) {
                                    Map<String, Object> item = (Map<String, Object>) mapper.readValue(place, typeRef);
                                    // Id and Name go through toString so numeric ids match the
                                    // strings produced from trip item values below.
                                    places.put( item.get("Id").toString(), item.get("Name").toString());
                                }
                            }

                            JsonNode items = tree.get("HistoryItems");
                            if (items != null) {
                                for (JsonNode item : items) {
                                    Map<String, Object> historyItem = (Map<String, Object>) mapper.readValue(item, typeRef);
                                    // The TripItem map is changed in place, so the added name keys
                                    // end up inside the historyItem that is stored.
                                    final Map<String, Object> values = (Map<String, Object>)historyItem.get("TripItem");

                                    if ("Hotels".equals(values.get("GeoServiceType"))) {
                                        // Only Hotels items get names. For example, with Places
                                        // [{Id:12, Name:"Rome"}] and a Hotels item holding Place
                                        // 12 and DropOffPlace 40, the item gains PlaceName "Rome"
                                        // and DropOffPlaceName null.
                                        for (String key : placeKeys) {
                                            if (values.containsKey(key)) {
                                                String placeId = values.get(key).toString();
                                                values.put(key+"Name", places.get(placeId));
                                            }
                                        }
                                    }
                                    // this.items is the task's result list; the plain name items
                                    // here would refer to the local JsonNode.
                                    this.items.add(historyItem);
                                }
                            }

                            // Set only after every item is processed, so a parse failure part way
                            // leaves the download error null.
                            downloadErrors[0] = OrchestrationDownloadError.None;
                        } catch (IOException e) {
                            // A JSON or mapping failure ends the load with no download error set;
                            // the finally block still runs.
                            return null;
                        }

                    } else if (statusCode == 503) {
                        // If the service is down.
                        downloadErrors[0] = OrchestrationDownloadError.ServerError;
                    } else {
                        // unexpected status code
                        String.format("Unexpected error from server: %s", statusCode);
                        downloadErrors[0] = OrchestrationDownloadError.Unrecognised;
                    }
                } catch (IOException e) {
                    // the download error stays unset
                } finally {
                    // Runs on every exit path, including the early returns; stream is still null
                    // whenever no 200 body was read.
                    StreamUtils.closeQuietly(stream);
                }
                return null;
            }
        }, new Void[0]);
    }

    @Override
    public final void deleteItem(String itemId, CacheManager callback) {
        // Each call builds a new task, so concurrent deletes share no task state.
        executor.execute(new DeleteItemTask(itemId, callback), new Void[0]);
    }

    @Override
    public final void deleteAll(CacheManager callback) {
        executor.execute(new DeleteAllTask(callback), new Void[0]);
    }

    /**
     * Flattens params one level: a Map value contributes its entries directly, other values keep
     * their key. For example {a:1, f:{b:2, c:3}} becomes {a:1, b:2, c:3}; when a nested key equals
     * another key, which value wins depends on HashMap iteration order.
     */
    @Override
    public final void getWithParams(Map<String, Object> params, CacheManager callback) {
        Map<String, Object> collectedParams = new HashMap<String, Object>();

        for (String key : params.keySet()) {
            Object value = params.get(key);

            if (value instanceof Map) {
                collectedParams.putAll((Map<String, Object>)value);
            } else {
                collectedParams.put(key, value);
            }
        }

        executor.execute(new QueryTask(collectedParams, callback), new Void[0]);
    }

    /**
     * Deletes one history item and reports only the response's auth error; the optional callback
     * is called from doInBackground, not onPostExecute.
     */
    private final class DeleteItemTask implements TaskCallback {
        private final String itemId;
        private final CacheManager callback;

        public DeleteItemTask(String itemId, CacheManager callback) {
            this.itemId = itemId;
            this.callback = callback;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            final ApiResponse response = api.deleteItem(itemId);

            if (callback != null) {
                callback.onResult(response.error);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
        }

        @Override
        public final void onCancelled() {
        }
    }

    /**
     * Same pattern as DeleteItemTask for clearing the whole history; the callback may be null.
     */
    private final class DeleteAllTask implements TaskCallback {
        private final CacheManager callback;

        public DeleteAllTask(CacheManager callback) {
            this.callback = callback;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            final ApiResponse response = api.deleteAll();

            if (callback != null) {
                callback.onResult(response.error);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
        }

        @Override
        public final void onCancelled() {
        }
    }

    /**
     * The response field carries the result between phases: doInBackground stores it and
     * onPostExecute reads its error, so onPostExecute relies on a completed doInBackground.
     */
    private final class QueryTask implements TaskCallback {
        private final Map<String, Object> params;
        private final CacheManager callback;
        private ApiResponse response;

        public QueryTask(Map<String, Object> params, CacheManager callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        public final Object doInBackground(Object[] arg0) {
            // Keys are sorted so the same params always give the same query string; for example
            // {b:2, a:1} yields "a=1&b=2", with values appended in their string form.
            StringBuilder builder = new StringBuilder();
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);

            for (String key : keys) {
                builder.append(key);
                builder.append("=");
                builder.append(params.get(key));
                builder.append("&");
            }
            // Drops the trailing ampersand; the guard lets an empty map produce an empty query.
            if (builder.length() > 0) {
                builder.deleteCharAt((builder.length() - 1));
            }

            response = api.getItem(builder.toString());

            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            if (callback!= null) {
                callback.onResult(response.error);
            }
        }

        @Override
        public final void onCancelled() {

        }
    }
}
