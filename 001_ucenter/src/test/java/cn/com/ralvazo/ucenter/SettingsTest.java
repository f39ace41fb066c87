/*
 * Checks that ParamHelper's init and initCluster throw a specific message for each missing
 * setting, and that lookups with no bus id, or with a listener id naming no class, return code -1.
 * The tests set ParamConst's static fields directly, so each sets what it relies on.
 */
package cn.com.ralvazo.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import cn.com.ralvazo.ucenter.bean.ResultVo;
import cn.com.ralvazo.ucenter.bean.UserInfoVo;
import cn.com.ralvazo.ucenter.consts.ParamConst;

/**
 * ParamHelper's checks, and the lookups without bus settings.
 */
public class SettingsTest {

    @Test
    public void paramHelperRejectsMissingSettings() {
        assertRejected("使用分布式缓存时   busId参数不能为空", () -> UCB.paramHelper().init("", false, "", "", 0));
        assertRejected("使用分布式缓存时   redisFlg为true时，address password 参数不能为空",
                () -> UCB.paramHelper().init("bus", 10, true, "127.0.0.1:6379", "", 0));
        assertRejected("使用分布式缓存时   busId和listenerId 参数不能为空", () -> UCB.paramHelper().initCluster("bus", "", "", "127.0.0.1:7000"));
        assertRejected("使用分布式缓存时   nodeAddresss 参数不能为空", () -> UCB.paramHelper().initCluster("bus", "listener", ""));
        // Sets REDIS_FLG back to false after the rejected calls so later lookups run without
        // Redis.
        ParamConst.REDIS_FLG = false;
    }

    @Test
    public void missingBusSettingsFailEvenAfterCacheHits() throws Exception {
        ParamConst.UCENTER_BUS_ID = "";
        assertEquals("缺少总线配置信息", UCB.userInfoUtil().getUserInfo("alice", "app").getMsg());
        // Both caches hold userId 3, yet getUserInfoByIds still fails, so the bus id is checked
        // before any cache hit is returned.
        UCB.userNameCache().set(3L, "zhangsan");
        UCB.userCache().set("zhangsan", new UserInfoVo());
        ResultVo result = UCB.userInfoUtil().getUserInfoByIds(new ArrayList<Long>(Arrays.asList(3L)), "app");
        assertEquals(-1, result.getCode());
        assertEquals("缺少总线配置信息", result.getMsg());
    }

    @Test
    public void aListenerIdThatNamesNoListenerIsCodeMinusOne() throws Exception {
        ParamConst.UCENTER_BUS_ID = "bus";
        ParamConst.UCENTER_LISTENER_ID = "cn.com.ralvazo.user_center.bus.NoSuchListener";
        ResultVo result = UCB.userInfoUtil().getUserInfo("bob", "app");
        assertEquals(-1, result.getCode());
        // The message is the listener id itself.
        assertEquals("cn.com.ralvazo.user_center.bus.NoSuchListener", result.getMsg());
    }

    interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only when the call throws an exception with exactly this message; fail() throws an
     * AssertionError, which catch (Exception) doesn't catch, so a call that returns normally fails
     * the test.
     */
    private static void assertRejected(String message, Call call) {
        try {
            call.run();
            fail("expected: " + message);
        } catch (Exception expected) {
            assertEquals(message, expected.getMessage());
        }
    }
}
