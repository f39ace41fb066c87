/*
 * Turns JSON user records into UserInfoVo objects and writes users into the two caches held by
 * UCB. The conversion methods differ only in which fields they copy and in how they treat an empty
 * object. All of them read keys named in UserConst, and net.sf.json's getLong and getString throw
 * when a key is missing. UserUpdateListener calls jsonToUserVo and then makeUserInternal for each
 * bus message.
 */
package cn.com.ralvazo.ucenter.service;

import cn.com.ralvazo.ucenter.UCB;
import cn.com.ralvazo.ucenter.bean.UserInfoVo;
import cn.com.ralvazo.ucenter.consts.UserConst;
import cn.com.ralvazo.utility.app.syslog.SysLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 用户接收消息处理Service
 */
public class UcenterService {
    //日志
    private static SysLogger logger = UCB.getSysLogger(UcenterService.class);

    /**
     * 同步线上用户信息到内部缓存
     *
     * @param userId
     * @param userName
     * @param jsonData
     * @throws IOException
     */
    public void makeUserInternal(long userId, String userName, UserInfoVo jsonData) throws IOException {
        System.out.println("放入内存开始了");
        //放入内存中
        UCB.userCache().set(userName, jsonData);
        // Runs after the userName entry is stored; if this set throws, that entry stays without
        // its userId-to-userName mapping.
        UCB.userNameCache().set(userId, userName);
        logger.info("-------用户信息放入内存中成功-userId:" + userId + "---userName：" + userName);
        System.out.println("-------用户信息放入内存中成功-userId:" + userId + "---userName：" + userName);
    }

    /**
     * 同步线上用户信息到内部缓存（可指定参数Key）
     *
     * @param userId
     * @param userName
     * @param jsonData
     * @param paramKey
     * @throws Exception
     */
    public void makeUserInternal(long userId, String userName, UserInfoVo jsonData, String paramKey) throws Exception {
        // paramKey only matters if the UCB cache has not been created yet; otherwise the existing
        // cache is written whatever key is given.
        System.out.println("放入内存开始了");
        //放入内存中
        UCB.userCache(paramKey).set(userName, jsonData);
        UCB.userNameCache(paramKey).set(userId, userName);
        logger.info("-------用户信息放入内存中成功-userId:" + userId + "---userName：" + userName);
        System.out.println("-------用户信息放入内存中成功-userId:" + userId + "---userName：" + userName);
    }

    /**
     * JsonObject与UserInfoVo转换(包含密钥)
     *
     * @param jsonData
     * @return
     */
    public UserInfoVo jsonToUserVoSeed(JSONObject jsonData) {
        // Copies userId, userName, nickname, phoneNum, loginSeed and headimg. Unlike jsonToUserVo,
        // it reads the keys even from an empty object, so {} throws on the first getLong.
        UserInfoVo infoVo = new UserInfoVo();
        infoVo.setUserId(jsonData.getLong(UserConst.USER_ID));
        infoVo.setUserName(jsonData.getString(UserConst.USER_NAME));
        infoVo.setNickname(jsonData.getString(UserConst.NICKNAME));
        infoVo.setPhoneNum(jsonData.getString(UserConst.PHONE_NUM));
        infoVo.setLoginSeed(jsonData.getString(UserConst.LOGIN_SEED));
        infoVo.setHeadImg(jsonData.getString(UserConst.HEADIMG));
        return infoVo;
    }

    /**
     * JsonObject与UserInfoVo转换(包含密钥，空json返回空对象)
     *
     * @param jsonData
     * @return
     */
    public UserInfoVo jsonToUserVo(JSONObject jsonData) {
        UserInfoVo infoVo = new UserInfoVo();
        // An empty object returns a UserInfoVo with no setters applied. A non-empty one still
        // needs every key; for example, {"userId":5} throws at the userName read.
        if (!jsonData.isEmpty()) {
            infoVo.setUserId(jsonData.getLong(UserConst.USER_ID));
            infoVo.setUserName(jsonData.getString(UserConst.USER_NAME));
            infoVo.setNickname(jsonData.getString(UserConst.NICKNAME));
            infoVo.setPhoneNum(jsonData.getString(UserConst.PHONE_NUM));
            infoVo.setLoginSeed(jsonData.getString(UserConst.LOGIN_SEED));
            infoVo.setHeadImg(jsonData.getString(UserConst.HEADIMG));
        }
        return infoVo;
    }

    /**
     * JsonObject与UserInfoVo转换(不含密钥)
     *
     * @param jsonData
     * @return
     */
    public UserInfoVo jsonToUserVoNoSeed(JSONObject jsonData) {
        // Same fields as jsonToUserVoSeed, minus loginSeed.
        UserInfoVo infoVo = new UserInfoVo();
        infoVo.setUserId(jsonData.getLong(UserConst.USER_ID));
        infoVo.setUserName(jsonData.getString(UserConst.USER_NAME));
        infoVo.setNickname(jsonData.getString(UserConst.NICKNAME));
        infoVo.setPhoneNum(jsonData.getString(UserConst.PHONE_NUM));
        infoVo.setHeadImg(jsonData.getString(UserConst.HEADIMG));
        return infoVo;
    }

    /**
     * JsonObject与UserInfoVo转换(包含initDate)
     *
     * @param jsonData
     * @return
     */
    public UserInfoVo jsonToUserVoInitDate(JSONObject jsonData) {
        // Same as jsonToUserVoSeed, plus initDate read as a string.
        UserInfoVo infoVo = new UserInfoVo();
        infoVo.setUserId(jsonData.getLong(UserConst.USER_ID));
        infoVo.setUserName(jsonData.getString(UserConst.USER_NAME));
        infoVo.setNickname(jsonData.getString(UserConst.NICKNAME));
        infoVo.setPhoneNum(jsonData.getString(UserConst.PHONE_NUM));
        infoVo.setLoginSeed(jsonData.getString(UserConst.LOGIN_SEED));
        infoVo.setHeadImg(jsonData.getString(UserConst.HEADIMG));
        infoVo.setInitDate(jsonData.getString(UserConst.INIT_DATE));
        return infoVo;
    }

    /**
     * jsonArray与list转换
     *
     * @param jsonArray
     * @return UserInfoVo列表
     */
    public List<UserInfoVo> jsonArrayToUserVoList(JSONArray jsonArray) {
        List<UserInfoVo> userVoList = new ArrayList<UserInfoVo>();
        UserInfoVo infoVo = null;
        JSONObject jsonData = null;
        // Each element goes through jsonToUserVo, so empty objects become blank entries. For [{},
        // {...}] the list holds two items, the first with no fields set. An empty array gives an
        // empty list.
        for (int i = 0; i < jsonArray.size(); i++) {
            jsonData = jsonArray.getJSONObject(i);
            infoVo = jsonToUserVo(jsonData);
            userVoList.add(infoVo);
        }
        return userVoList;
    }
}
