/*
 * Tests the per-key settings: configure registers two ParamVo entries through initMap, tenant with
 * a bus id and noBus without one, and each lookup that takes a trailing paramKey then uses the
 * settings of that key. A registered key without a bus id fails with the missing-bus message, a
 * key never registered fails with a different message, and tenant reaches the server's five users.
 */
package cn.com.ralvazo.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.ralvazo.ucenter.bean.ParamVo;
import cn.com.ralvazo.ucenter.bean.ResultVo;

/**
 * The lookups that take a paramKey, with the settings given through initMap.
 */
public class ParamKeyTest {

    @BeforeClass
    public static void configure() throws Exception {
        Map<String, ParamVo> params = new HashMap<String, ParamVo>();
        ParamVo tenant = new ParamVo();
        tenant.setBusId("tenantBus");
        params.put("tenant", tenant);
        // An empty ParamVo, so lookups under noBus find no bus id.
        params.put("noBus", new ParamVo());
        UCB.paramHelper().initMap(params);
    }

    @Test
    public void initMapTakesTheBusIdOfEachKey() throws Exception {
        try {
            // The empty map throws, yet the lookups below still find noBus and tenant, so the
            // rejected call leaves the earlier registration in place.
            UCB.paramHelper().initMap(new HashMap<String, ParamVo>());
            fail("an empty map is rejected");
        } catch (Exception expected) {
            assertEquals("用户中心jar使用初始化，参数不能为空", expected.getMessage());
        }
        ResultVo result = UCB.userInfoUtil().getUserListInfo(null, null, 1, 1, "app", "", "noBus");
        assertEquals(-1, result.getCode());
        assertEquals("缺少总线配置信息", result.getMsg());
        result = UCB.userInfoUtil().getUserListInfo(null, null, 1, 1, "app", "", "tenant");
        assertEquals(1, result.getCode());
        assertEquals(5, result.getCount());
    }

    @Test
    public void byUserNameWithAParamKeyLeavesOutTheSeed() throws Exception {
        ResultVo result = UCB.userInfoUtil().getUserInfoByUserName("carol", "app", "tenant");
        assertEquals(1, result.getCode());
        assertEquals(12L, result.getUserInfoVoList().get(0).getUserId());
        // With a paramKey the user comes back without its loginSeed, while the global-settings
        // byName test gets seed-7.
        assertNull(result.getUserInfoVoList().get(0).getLoginSeed());
        assertEquals("carol", UCB.userNameCache("tenant").get(12L));
    }

    @Test
    public void unknownParamKey() throws Exception {
        ResultVo result = UCB.userInfoUtil().searchUserListInfo(null, null, null, 1, 1, "app", "", "other");
        assertEquals(-1, result.getCode());
        assertEquals("无法取得总线参数！", result.getMsg());
        assertEquals("无法取得总线参数！", UCB.userInfoUtil().getUserInfoByRefreshToken("token-3", "app", "other").getMsg());
    }
}
