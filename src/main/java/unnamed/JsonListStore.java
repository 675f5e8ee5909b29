/*
 * Keeps a list of string-keyed maps as one JSON string in a StringStore. saveList serialises the
 * list with a Jackson ObjectMapper and writes it. loadList reads the string back and parses it
 * into an ArrayList of HashMaps, falling back to an empty list.
 */
package unnamed;

import com.solvito.util.LogTags;
import com.solvito.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonListStore {
    private static final String LOG_TAG = LogTags.forClass("flightapp", JsonListStore.class);

    private StringStore store;

    public JsonListStore(StringStore store) {
        this.store = store;
    }

    public final void saveList(List<Map<String, Object>> list) {
        String jsonRecentPlaces = null;

        try {
            // A new ObjectMapper is built for each save.
            jsonRecentPlaces = new ObjectMapper().writeValueAsString(list);
        } catch (IOException ex) {
            // on failure a null value is stored
            String tag = LOG_TAG;
        }

        // This runs even after a failure, so the earlier stored value is overwritten.
        store.setValue(jsonRecentPlaces);
    }

    public final List<Map<String, Object>> loadList() {
        List<Map<String, Object>> recentPlaces = new ArrayList();

        String jsonRecentPlaces = store.getValue();
        ObjectMapper mapper = new ObjectMapper();

        try {
            // A null or empty stored value skips parsing and yields the empty list created above.
            if (!StringUtils.isEmpty(jsonRecentPlaces)) {
                // The anonymous TypeReference subclass carries the generic type, so Jackson builds
                // an ArrayList of HashMaps rather than untyped results.
                recentPlaces = (List) mapper.readValue(jsonRecentPlaces, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                });
            }
        } catch (Exception ex) {
            // on failure an empty list is returned
            String tag = LOG_TAG;
        }
        return recentPlaces;
    }
}
