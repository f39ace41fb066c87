package cn.com.ralvazo.utility.dcache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.DefaultJedisClientConfig;
import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPooled;
import redis.clients.jedis.UnifiedJedis;

/**
 * Stand-in for the maker's cache center. With distributed false each cache lives in this
 * process's memory and keeps at most maxSize entries, dropping the least recently used. With
 * distributed true the caches live in Redis, through the Jedis client, at the server or cluster
 * of the last initSingle or initCluster: the key is "nameSpace:cacheName:key" and the value the
 * Java serialization of what was set.
 */
public class DCacheCenter {

    private final boolean distributed;
    private String nameSpace = "";
    private final Map<String, Cache<?, ?>> caches = new HashMap<String, Cache<?, ?>>();
    private UnifiedJedis redis;

    public DCacheCenter(boolean distributed) {
        this.distributed = distributed;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void initSingle(String address, String password, int db) {
        redis = new JedisPooled(HostAndPort.from(address),
                DefaultJedisClientConfig.builder().password(password).database(db).build());
    }

    public void initCluster(String[] nodes) {
        Set<HostAndPort> cluster = new HashSet<HostAndPort>();
        for (String node : nodes) {
            cluster.add(HostAndPort.from(node));
        }
        redis = new JedisCluster(cluster);
    }

    @SuppressWarnings("unchecked")
    public synchronized <K, V> Cache<K, V> regCache(String name, int maxSize) {
        if (distributed) {
            if (redis == null) {
                throw new IllegalStateException("initSingle or initCluster comes before a Redis cache");
            }
            return new RedisCache<K, V>(redis, nameSpace + ":" + name + ":");
        }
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

    private static class RedisCache<K, V> implements Cache<K, V> {

        private final UnifiedJedis redis;
        private final String prefix;

        RedisCache(UnifiedJedis redis, String prefix) {
            this.redis = redis;
            this.prefix = prefix;
        }

        @SuppressWarnings("unchecked")
        public V get(K key) {
            byte[] value = redis.get(key(key));
            if (value == null) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value))) {
                return (V) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("unreadable value at " + prefix + key, e);
            }
        }

        public void set(K key, V value) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (IOException e) {
                throw new IllegalArgumentException("value at " + prefix + key + " is not serializable", e);
            }
            redis.set(key(key), bytes.toByteArray());
        }

        private byte[] key(K key) {
            return (prefix + key).getBytes(StandardCharsets.UTF_8);
        }
    }
}
