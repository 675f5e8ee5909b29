package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide table of the supported currencies, filled once at start from the bundled data file.
 * Until then, or when the file could not be read, it is empty.
 */
public final class Currencies {
    private static volatile Map<String, CurrencyFormat> formats = Collections.emptyMap();

    private Currencies() {
    }

    /**
     * Replaces the table only when the whole file parsed; on an IOException the old table stays.
     */
    public static void initialize(CurrencyJsonParser parser) throws IOException {
        Map<String, CurrencyFormat> parsed = new LinkedHashMap<String, CurrencyFormat>();
        for (CurrencyFormat format : parser.parse()) {
            parsed.put(format.getCode(), format);
        }
        formats = Collections.unmodifiableMap(parsed);
    }

    /**
     * Codes in the order of the data file.
     */
    public static List<String> getCodes() {
        return new ArrayList<String>(formats.keySet());
    }

    /**
     * Null for a code the table does not hold.
     */
    public static CurrencyFormat get(String code) {
        return formats.get(code);
    }
}
