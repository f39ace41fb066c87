/*
 * Points the global settings at a port that was bound and released at once, so nothing listens
 * there, and checks that a lookup returns code -1 with a message naming that address instead of
 * throwing.
 */
package cn.com.ralvazo.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

import cn.com.ralvazo.ucenter.bean.ResultVo;

/**
 * A Redis server that can't be reached fails the lookup with code -1.
 */
public class RedisUnreachableTest {

    @Test
    public void unreachableRedisIsCodeMinusOne() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        UCB.paramHelper().init("redisBus", true, "127.0.0.1:" + port, "secret", 0);
        ResultVo result = UCB.userInfoUtil().getUserInfo("alice", "app");
        assertEquals(-1, result.getCode());
        assertTrue(result.getMsg(), result.getMsg().contains("127.0.0.1:" + port));
    }
}
