/*
 * Formats prices and a currency label for display.
 */
package net.brasaro.android;

public interface PriceFormatter {
    String formatPrice(float price, boolean includeCurrencyCode, boolean trimDecimalPlaces);
    String getCurrencyLabel();
}
