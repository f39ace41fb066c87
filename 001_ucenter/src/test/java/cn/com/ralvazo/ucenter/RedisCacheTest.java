package cn.com.ralvazo.ucenter;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.github.fppt.jedismock.RedisServer;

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
        UCB.paramHelper().init("redisBus", true, "127.0.0.1:" + server.getBindPort(), "secret", 0);
    }

    @AfterClass
    public static void stopRedis() throws Exception {
        server.stop();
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

    private static Object read(byte[] value) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value))) {
            return in.readObject();
        }
    }
}
