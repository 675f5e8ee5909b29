/*
 * Reads the whole document as a Jackson tree, requires a "currencies" array, and builds one
 * CurrencyFormat per entry that has a code, in file order. The reader is closed in finally whether
 * parsing succeeds or throws, so each instance is good for a single parse.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Reads the currencies data file: {"currencies":[{"code","symbol","decimalDigits","symbolOnLeft",
 * "spaceBetween","thousandsSeparator","decimalSeparator"}, ...]}. An entry without a code is
 * skipped; other missing fields take the defaults of the most common format (symbol = code, two
 * digits, symbol on the left, "," and ".").
 */
public final class CurrencyJsonParser {
    private final Reader reader;

    public CurrencyJsonParser(Reader reader) {
        this.reader = reader;
    }

    public final List<CurrencyFormat> parse() throws IOException {
        List<CurrencyFormat> result = new ArrayList<CurrencyFormat>();
        try {
            JsonNode root = new ObjectMapper().readTree(reader);
            JsonNode currencies = root == null ? null : root.get("currencies");
            if (currencies == null || !currencies.isArray()) {
                // A missing or non-array "currencies" fails the whole parse instead of giving an
                // empty list, so Currencies.initialize keeps its old table.
                throw new IOException("currencies data has no \"currencies\" array");
            }
            for (JsonNode node : currencies) {
                String code = text(node, "code", null);
                // An absent code, a JSON null code or a non-text code all yield null here, and
                // that entry is skipped.
                if (code == null) {
                    continue;
                }
                result.add(new CurrencyFormat(
                        code,
                        text(node, "symbol", code),
                        node.has("decimalDigits") ? node.get("decimalDigits").getIntValue() : 2,
                        !node.has("symbolOnLeft") || node.get("symbolOnLeft").getBooleanValue(),
                        node.has("spaceBetween") && node.get("spaceBetween").getBooleanValue(),
                        text(node, "thousandsSeparator", ","),
                        text(node, "decimalSeparator", ".")));
            }
        } finally {
            reader.close();
        }
        return result;
    }

    private static String text(JsonNode node, String field, String defaultValue) {
        JsonNode value = node.get(field);
        // An explicit JSON null counts as absent. A non-text value such as a number gives null
        // from getTextValue rather than the default.
        return value == null || value.isNull() ? defaultValue : value.getTextValue();
    }
}
