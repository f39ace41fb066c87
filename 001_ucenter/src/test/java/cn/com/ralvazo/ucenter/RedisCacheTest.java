/*
 * Runs lookups against an in-process jedismock Redis server and reads the entries back with Jedis,
 * checking that looked-up users are stored as Java-serialized objects under
 * com.tjyun.ucenter:userInfo:<userName> and com.tjyun.ucenter:userName:<userId>. The global
 * settings use database 0; per-key settings can choose another database index.
 */
package cn.com.ralvazo.ucenter;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.github.fppt.jedismock.RedisServer;

import cn.com.ralvazo.ucenter.bean.ParamVo;
import cn.com.ralvazo.ucenter.bean.UserInfoVo;
import redis.clients.jedis.Jedis;

/**
 * With redisFlg true the looked-up users are stored in the Redis server.
 */
public class RedisCacheTest {

    private static RedisServer server;

    @BeforeClass
    public static void startRedis() throws Exception {
        server = RedisServer.newRedisServer().start();
        // Global settings with redisFlg true and database 0, the database a new Jedis connection
        // reads without select.
        UCB.paramHelper().init("redisBus", true, "127.0.0.1:" + server.getBindPort(), "secret", 0);
    }

    @AfterClass
    public static void stopRedis() throws Exception {
        server.stop();
    }

    @Before
    public void freshCaches() {
        // Both cache fields are nulled before each test, and again between the per-key lookups,
        // which run under different database indexes.
        UCB.userCache = null;
        UCB.userNameCache = null;
    }

    @Test
    public void listLookupsWithAParamKeyStoreInThatKeysRedis() throws Exception {
        Map<String, ParamVo> params = new HashMap<String, ParamVo>();
        // db1 and db2 share the bus and server and differ only in database index, which the
        // assertions select before reading.
        for (int db = 1; db <= 2; db++) {
            ParamVo tenant = new ParamVo();
            tenant.setBusId("tenantBus");
            tenant.setRedisFlg(true);
            tenant.setRedisAddress("127.0.0.1:" + server.getBindPort());
            tenant.setRedisPassword("secret");
            tenant.setDbIndex(db);
            params.put("db" + db, tenant);
        }
        UCB.paramHelper().initMap(params);
        // Phone filter 139 under db1 finds bob (userId 9); the name search dave under db2 finds
        // userId 15.
        assertEquals(1, UCB.userInfoUtil().getUserListInfo(null, "139", 1, 5, "app", "", "db1").getCode());
        freshCaches();
        assertEquals(1, UCB.userInfoUtil().searchUserListInfo("dave", null, null, 1, 5, "app", "", "db2").getCode());
        try (Jedis jedis = new Jedis("127.0.0.1", server.getBindPort())) {
            jedis.select(1);
            assertEquals("bob", read(jedis.get("com.tjyun.ucenter:userName:9".getBytes(StandardCharsets.UTF_8))));
            jedis.select(2);
            assertEquals("dave", read(jedis.get("com.tjyun.ucenter:userName:15".getBytes(StandardCharsets.UTF_8))));
        }
    }

    @Test
    public void lookedUpUserIsStoredInRedis() throws Exception {
        assertEquals(1, UCB.userInfoUtil().getUserInfo("alice", "app").getCode());
        try (Jedis jedis = new Jedis("127.0.0.1", server.getBindPort())) {
            UserInfoVo user = (UserInfoVo) read(jedis.get("com.tjyun.ucenter:userInfo:alice".getBytes(StandardCharsets.UTF_8)));
            assertEquals("Alice", user.getNickname());
            assertEquals("alice", read(jedis.get("com.tjyun.ucenter:userName:7".getBytes(StandardCharsets.UTF_8))));
        }
    }

    /**
     * Deserializes a stored value; userName entries come back as plain strings.
     */
    private static Object read(byte[] value) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value))) {
            return in.readObject();
        }
    }
}
