package net.brasaro.android.api.socialbrasaro;

/**
 * Turns one kind of value of a recent search (a date, say) into the form it is written in as
 * JSON. Converters are tried in order; the first that handles a value converts it.
 */
public interface ValueConverter {
    boolean handles(Object value);

    Object convert(Object value);
}
