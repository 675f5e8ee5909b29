package net.brasaro.android.api.delegates;

/**
 * Gives the value that belongs to a key.
 */
public interface Resolver<K, V> {
    V resolve(K key);
}
