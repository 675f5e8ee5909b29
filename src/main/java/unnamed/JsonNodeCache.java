package unnamed;

import org.codehaus.jackson.JsonNode;

/**
 * Walks a path of field names from a node. A missing node anywhere on the path gives null.
 */
public final class JsonNodeCache {

    public final JsonNode get(JsonNode node, String... path) {
        JsonNode current = node;
        for (String name : path) {
            if (current == null) {
                return null;
            }
            current = current.get(name);
        }
        return current;
    }
}
