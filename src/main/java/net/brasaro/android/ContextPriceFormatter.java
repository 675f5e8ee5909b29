/*
 * Adapts the static LocalizedStrings price helpers to PriceFormatter, using the Context only to
 * load the currency label resource.
 */
package net.brasaro.android;

import android.content.Context;

public final class ContextPriceFormatter implements PriceFormatter {
    private final Context context;

    public ContextPriceFormatter(Context context1) {
        context = context1;
    }

    @Override
    public final String formatPrice(float price, boolean includeCurrencyCode, boolean trimDecimalPlaces) {
        return LocalizedStrings.formatPrice(price, true, true);
    }

    @Override
    public final String getCurrencyLabel() {
        // Fills the current currency symbol into the localized label format string.
        return String.format(context.getResources().getString(R.string.searchresults_currency_label), LocalizedStrings.getCurrencySymbol());
    }
}
