package cn.com.ralvazo.utility.dcache;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's cache center. With distributed false each cache lives in this
 * process's memory and keeps at most maxSize entries, dropping the least recently used.
 */
public class DCacheCenter {

    private final boolean distributed;
    private String nameSpace = "";
    private final Map<String, Cache<?, ?>> caches = new HashMap<String, Cache<?, ?>>();

    public DCacheCenter(boolean distributed) {
        this.distributed = distributed;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void initSingle(String address, String password, int db) {
    }

    public void initCluster(String[] nodes) {
    }

    @SuppressWarnings("unchecked")
    public synchronized <K, V> Cache<K, V> regCache(String name, int maxSize) {
        Cache<K, V> cache = (Cache<K, V>) caches.get(name);
        if (cache == null) {
            cache = new MemoryCache<K, V>(maxSize);
            caches.put(name, cache);
        }
        return cache;
    }

    private static class MemoryCache<K, V> implements Cache<K, V> {

        private final Map<K, V> map;

        MemoryCache(final int maxSize) {
            map = Collections.synchronizedMap(new LinkedHashMap<K, V>(16, 0.75f, true) {
                private static final long serialVersionUID = 1L;

                @Override
                protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    return size() > maxSize;
                }
            });
        }

        public V get(K key) {
            return map.get(key);
        }

        public void set(K key, V value) {
            map.put(key, value);
        }
    }
}
