/*
 * Parses a property-list XML stream into nested LinkedHashMaps, ArrayLists, Booleans and trimmed
 * Strings, then resolves dotted keys by walking the maps one part at a time. Typed getters wrap
 * get and return null, or an empty map, when the value has the wrong shape.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Settings read from an XML property list (dict, array, string, integer, real, true, false), looked
 * up with dotted keys such as "tables.Place.options.rtree".
 */
public class ConfigProperties {
    /**
     * Stays empty until a load finds a top-level dict, so lookups before then return null or an
     * empty map.
     */
    private Map<String, Object> root = new LinkedHashMap<String, Object>();

    @SuppressWarnings("unchecked")
    public void load(InputStream in) throws IOException {
        try {
            Element plist = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            Element top = firstElement(plist.getFirstChild());
            if (top != null && "dict".equals(top.getTagName())) {
                root = (Map<String, Object>) parse(top);
            }
        } catch (IOException e) {
            // I/O failures keep their own type, while parser and configuration errors are wrapped.
            // In every case the finally block closes the stream.
            throw e;
        } catch (Exception e) {
            throw new IOException("Unreadable property list", e);
        } finally {
            in.close();
        }
    }

    public Object get(String key) {
        Object node = root;
        // For example, "tables.Place.options.rtree" needs four nested maps. If any step lands on a
        // list, a string or nothing, the result is null, and a key that itself contains a dot
        // cannot be reached.
        for (String part : key.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getMap(String key) {
        Object value = get(key);
        // When nothing is there, a new map is returned on each call, and writes to it never reach
        // root.
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("rawtypes")
    public Map getDictionary(String key) {
        return getMap(key);
    }

    public String getString(String key) {
        Object value = get(key);
        // Integers and reals come back as their trimmed text, so <integer>42</integer> reads as
        // "42".
        return value == null || value instanceof Map || value instanceof List ? null : String.valueOf(value);
    }

    public Boolean getBoolean(String key) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A string value maps to TRUE only for "true" in any case; every other string maps to
        // FALSE.
        return value instanceof String ? Boolean.valueOf((String) value) : null;
    }

    private static Element firstElement(Node node) {
        // Skips text, whitespace and comment nodes between elements.
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static Object parse(Element element) {
        String tag = element.getTagName();
        if ("dict".equals(tag)) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            String key = null;
            for (Element child = firstElement(element.getFirstChild()); child != null; child = firstElement(child.getNextSibling())) {
                if ("key".equals(child.getTagName())) {
                    // A value with no key before it is dropped, and a second key before a value
                    // replaces the first. A repeated key keeps the later value but its first
                    // position.
                    key = child.getTextContent();
                } else if (key != null) {
                    map.put(key, parse(child));
                    key = null;
                }
            }
            return map;
        }
        if ("array".equals(tag)) {
            List<Object> list = new ArrayList<Object>();
            for (Element child = firstElement(element.getFirstChild()); child != null; child = firstElement(child.getNextSibling())) {
                list.add(parse(child));
            }
            return list;
        }
        if ("true".equals(tag) || "false".equals(tag)) {
            return Boolean.valueOf(tag);
        }
        // string, integer, real, date and any other tag all become their trimmed text.
        return element.getTextContent().trim();
    }
}
