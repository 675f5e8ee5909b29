package net.brasaro.android.api.model.journeydetails;

/**
 * An agent's price quote for a booking option; a price of 0 or less means the agent has not
 * priced it (the row then asks to check the price).
 */
public final class Quote {
    private final float price;

    public Quote(float price) {
        this.price = price;
    }

    public boolean isValid() {
        return price > 0;
    }
}
