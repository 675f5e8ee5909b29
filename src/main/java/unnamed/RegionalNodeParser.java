package unnamed;

import org.codehaus.jackson.JsonNode;

/**
 * Gives the regional node of a feature for the device. Feature nodes in the config are keyed by
 * country directly, so the node itself is that regional node.
 */
public final class RegionalNodeParser {

    public final JsonNode parse(JsonNode node, DeviceInfo regionSource) {
        return node;
    }
}
