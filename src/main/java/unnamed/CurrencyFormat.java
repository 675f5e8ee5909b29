/*
 * An immutable set of formatting rules. format rounds the absolute amount through its decimal
 * string, groups the whole digits, restores the sign and then places the symbol.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * How one currency writes amounts: symbol and its side, decimal digits and separators.
 */
public final class CurrencyFormat {
    private final String code;
    private final String symbol;
    private final int decimalDigits;
    private final boolean symbolOnLeft;
    private final boolean spaceBetween;
    private final String thousandsSeparator;
    private final String decimalSeparator;

    public CurrencyFormat(String code, String symbol, int decimalDigits, boolean symbolOnLeft, boolean spaceBetween,
                          String thousandsSeparator, String decimalSeparator) {
        this.code = code;
        this.symbol = symbol;
        this.decimalDigits = decimalDigits;
        this.symbolOnLeft = symbolOnLeft;
        this.spaceBetween = spaceBetween;
        this.thousandsSeparator = thousandsSeparator;
        this.decimalSeparator = decimalSeparator;
    }

    public final String getCode() {
        return code;
    }

    public final String getSymbol() {
        return symbol;
    }

    public final int getDecimalDigits() {
        return decimalDigits;
    }

    /**
     * Rounds half up to the currency's decimal digits, or to whole units when trimDecimalPlaces
     * is set. For example GBP 1234.5 gives "£1,234.50", or "£1,235" trimmed.
     */
    public final String format(double amount, boolean includeSymbol, boolean trimDecimalPlaces) {
        int digits = trimDecimalPlaces ? 0 : decimalDigits;
        // Going through Double.toString rounds the decimal as written: 1.005 becomes 1.01.
        // Building from the raw double would round 1.00499... down to 1.00. Because rounding works
        // on the absolute value, halves round away from zero.
        BigDecimal rounded = new BigDecimal(Double.toString(Math.abs(amount))).setScale(digits, RoundingMode.HALF_UP);
        String plain = rounded.toPlainString();
        int point = plain.indexOf('.');
        String whole = point < 0 ? plain : plain.substring(0, point);

        StringBuilder number = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            // A separator goes before each digit whose count of remaining digits is a multiple of
            // three. For "1234567" that is before index 1 and index 4, giving 1,234,567.
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                number.append(thousandsSeparator);
            }
            number.append(whole.charAt(i));
        }
        // There is no point after setScale(0), so a trimmed or zero-digit amount gets no decimal
        // separator.
        if (point >= 0) {
            number.append(decimalSeparator).append(plain.substring(point + 1));
        }
        // Checking the rounded value avoids "-0.00": -0.004 at two digits rounds to zero and is
        // shown without a minus.
        if (amount < 0 && rounded.signum() != 0) {
            number.insert(0, '-');
        }

        if (!includeSymbol) {
            return number.toString();
        }
        String space = spaceBetween ? " " : "";
        // The minus sign stays next to the number, so -1.5 with a left symbol reads "£-1.50".
        return symbolOnLeft ? symbol + space + number : number + space + symbol;
    }
}
