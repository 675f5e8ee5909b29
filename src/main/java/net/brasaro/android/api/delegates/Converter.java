package net.brasaro.android.api.delegates;

/**
 * Turns a value of one type into another (a place into its label, a string id into its text).
 */
public interface Converter<F, T> {
    T convert(F from);
}
