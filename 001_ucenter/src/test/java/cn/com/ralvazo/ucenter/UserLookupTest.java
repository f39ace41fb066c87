/*
 * Exercises the UCB.userInfoUtil() lookups with global settings (bus testBus, no Redis): by ids,
 * by name, by refresh token, paged lists and name search, against five users zhangsan, alice, bob,
 * carol and dave with ids 3, 7, 9, 12 and 15. It also checks what each lookup leaves in the two
 * in-memory caches, userCache keyed by user name and userNameCache keyed by userId, and that an
 * update pushed over the bus to UserUpdateListener lands in both.
 */
package cn.com.ralvazo.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.ralvazo.ucenter.bean.ResultVo;
import cn.com.ralvazo.ucenter.bean.UserInfoVo;
import cn.com.ralvazo.ucenter.bus.service.UserUpdateListener;

import net.sf.json.JSONObject;

/**
 * The lookups of UCB.userInfoUtil() with the global settings, answered by the stand-in
 * user-center server's users.json.
 */
public class UserLookupTest {

    @BeforeClass
    public static void configure() throws Exception {
        UCB.paramHelper().init("testBus", false, "", "", 0);
    }

    /**
     * Returns a mutable ArrayList because getUserInfoByIds removes ids from the list it is given.
     */
    static List<Long> ids(Long... ids) {
        return new ArrayList<Long>(Arrays.asList(ids));
    }

    /**
     * Joins the returned names with single spaces, writing null for an empty slot, so a whole
     * result's order fits one assert.
     */
    static String names(ResultVo result) {
        StringBuilder names = new StringBuilder();
        for (UserInfoVo user : result.getUserInfoVoList()) {
            names.append(user == null ? "null" : user.getUserName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void byIdsComesBackInRequestOrderAndIsCached() throws Exception {
        ResultVo result = UCB.userInfoUtil().getUserInfoByIds(ids(12L, 3L), "app");
        assertEquals(1, result.getCode());
        // Ids 12 then 3 come back as carol then zhangsan, the order they were asked in.
        assertEquals("carol zhangsan", names(result));
        assertEquals("张三", result.getUserInfoVoList().get(1).getNickname());
        assertEquals("zhangsan", UCB.userNameCache().get(3L));
        assertEquals("Carol", UCB.userCache().get("carol").getNickname());
    }

    @Test
    public void cacheHitsComeBeforeTheBusAndTheOrderIsKept() throws Exception {
        UserInfoVo cached = new UserInfoVo();
        cached.setUserId(9);
        cached.setUserName("bob");
        cached.setNickname("from the cache");
        UCB.userCache().set("bob", cached);
        UCB.userNameCache().set(9L, "bob");
        // 7 and 15 go over the bus, 9 is answered from the caches filled above and 404 matches
        // nobody, so the result is alice bob dave null.
        List<Long> request = ids(7L, 9L, 15L, 404L);
        ResultVo result = UCB.userInfoUtil().getUserInfoByIds(request, "app");
        assertEquals("alice bob dave null", names(result));
        assertEquals("from the cache", result.getUserInfoVoList().get(1).getNickname());
        // the caller's list is narrowed to the ids that went over the bus
        assertFalse(request.contains(9L));
        assertTrue(request.contains(404L));
    }

    @Test
    public void byName() throws Exception {
        ResultVo result = UCB.userInfoUtil().getUserInfo("alice", "app");
        assertEquals(1, result.getCode());
        // Without a paramKey the loginSeed is returned.
        assertEquals("seed-7", result.getUserInfoVoList().get(0).getLoginSeed());
        assertEquals("alice", UCB.userNameCache().get(7L));
    }

    @Test
    public void unknownUserOrTokenIsCodeMinusOneWithTheServersMessage() throws Exception {
        ResultVo result = UCB.userInfoUtil().getUserInfo("nobody", "app");
        assertEquals(-1, result.getCode());
        assertEquals("no such user: nobody", result.getMsg());
        result = UCB.userInfoUtil().getUserInfoByRefreshToken("token-x", "app");
        assertEquals(-1, result.getCode());
        assertEquals("no such token: token-x", result.getMsg());
        // An empty token gets the missing-parameter message instead of the server's.
        assertEquals("缺少参数", UCB.userInfoUtil().getUserInfoByRefreshToken("", "app").getMsg());
    }

    @Test
    public void refreshToken() throws Exception {
        ResultVo result = UCB.userInfoUtil().getUserInfoByRefreshToken("token-15", "app");
        assertEquals(1, result.getCode());
        assertEquals("dave", names(result));
        assertEquals("dave", UCB.userNameCache().get(15L));
    }

    @Test
    public void listFiltersOrdersAndPages() throws Exception {
        // Phone 138 matches 3 users; page 1 of size 2 ordered by a.init_date desc holds carol then
        // alice.
        ResultVo result = UCB.userInfoUtil().getUserListInfo(null, "138", 1, 2, "app", "a.init_date desc");
        assertEquals(1, result.getCode());
        assertEquals(3, result.getCount());
        assertEquals("carol alice", names(result));
    }

    @Test
    public void pageZeroTakesTheDefaults() throws Exception {
        // Page and size 0 with empty filter and order return all 5 users, zhangsan first.
        ResultVo result = UCB.userInfoUtil().getUserListInfo("", "", 0, 0, "app", "");
        assertEquals(5, result.getCount());
        assertEquals("zhangsan alice bob carol dave", names(result));
    }

    @Test
    public void searchMatchesUserNamesContainingTheText() throws Exception {
        // Every name containing a, so all but bob: 4 matches sorted by a.user_name asc.
        ResultVo result = UCB.userInfoUtil().searchUserListInfo("a", null, null, 1, 10, "app", "a.user_name asc");
        assertEquals(4, result.getCount());
        assertEquals("alice carol dave zhangsan", names(result));
    }

    @Test
    public void updateListenerLeavesTheUserInBothCaches() throws Exception {
        JSONObject update = new JSONObject();
        update.put("userId", 21);
        update.put("userName", "erin");
        update.put("nickname", "Erin");
        update.put("phoneNum", "13600000021");
        update.put("loginSeed", "seed-21");
        update.put("headimg", "h.png");
        // Sends the update over testBus to UserUpdateListener with 3000 as the last argument, then
        // reads erin from both caches without any lookup.
        UCB.busCenter().echo("testBus", "ucenter", UserUpdateListener.class.getName(), "", update, 3000);
        assertEquals("erin", UCB.userNameCache().get(21L));
        assertEquals("Erin", UCB.userCache().get("erin").getNickname());
    }
}
