package cn.com.ralvazo.utility.dcache;

/**
 * Stand-in for the maker's cache: one named cache of a DCacheCenter.
 */
public interface Cache<K, V> {

    V get(K key);

    void set(K key, V value);
}
