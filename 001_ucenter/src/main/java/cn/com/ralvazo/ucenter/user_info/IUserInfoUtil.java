package cn.com.ralvazo.ucenter.user_info;

import cn.com.ralvazo.ucenter.bean.ResultVo;

import java.util.List;

/**
 * Each query comes in two forms, one without and one with a trailing paramKey; getUserInfoByUserName
 * exists only with paramKey. getUserInfoByIds takes numeric Long ids while getUserInfo takes a String
 * userName. Every result comes back wrapped in a ResultVo, and every method declares Exception, so
 * callers must handle failures themselves. The list and search methods page with pageNo and
 * pageSize and order with an orderByStr string.
 */
public interface IUserInfoUtil {
    /**
     * 通过userIds查询用户信息
     *
     * @param userIds
     * @param appId
     * @return
     */
    public ResultVo getUserInfoByIds(List<Long> userIds, String appId) throws Exception;

    /**
     * 调用刷新token接口刷新用户信息并返回用户信息
     *
     * @param refreshToken
     * @param appId
     * @return
     */
    public ResultVo getUserInfoByRefreshToken(String refreshToken, String appId) throws Exception;

    /**
     * 获取人员信息
     *
     * @param userName
     * @return
     */
    public ResultVo getUserInfo(String userName,String appId) throws Exception;

    /**
     * 获取人员列表信息
     *
     * @param nickname
     * @return
     */
    public ResultVo getUserListInfo(String nickname,String phoneNum,int pageNo, int pageSize, String appId, String orderByStr) throws Exception;

    /**
     * 用户查询接口
     *
     * @param userName
     * @return
     */
    public ResultVo searchUserListInfo(String userName,String nickname,String phoneNum,int pageNo, int pageSize, String appId, String orderByStr) throws Exception;

    /**
     * 通过userIds查询用户信息
     * @param userIds
     * @param appId
     * @param paramKey
     * @return
     * @throws Exception
     */
    public ResultVo getUserInfoByIds(List<Long> userIds, String appId,String paramKey) throws Exception;

    /**
     * 调用刷新token接口刷新用户信息并返回用户信息
     * @param refreshToken
     * @param appId
     * @param paramKey
     * @return
     * @throws Exception
     */
    public ResultVo getUserInfoByRefreshToken(String refreshToken, String appId,String paramKey) throws Exception;

    /**
     * 获取人员信息
     * @param userName
     * @param appId
     * @param paramKey
     * @return
     * @throws Exception
     */
    public ResultVo getUserInfo(String userName, String appId,String paramKey) throws Exception;

    /**
     * 根据用户名获取人员信息的接口
     * @param userName
     * @param appId
     * @param paramKey
     * @return
     * @throws Exception
     */
    public ResultVo  getUserInfoByUserName(String userName, String  appId,String paramKey) throws Exception;

    /**
     * 获取人员列表信息
     * @param nickname
     * @param phoneNum
     * @param pageNo
     * @param pageSize
     * @param appId
     * @param orderByStr
     * @param paramKey
     * @return
     * @throws Exception
     */
    public ResultVo getUserListInfo(String nickname, String phoneNum, int pageNo, int pageSize, String appId, String orderByStr,String paramKey) throws Exception;

    /**
     * 用户查询接口
     * @param userName
     * @param nickname
     * @param phoneNum
     * @param pageNo
     * @param pageSize
     * @param appId
     * @param orderByStr
     * @param paramKey
     * @return
     * @throws Exception
     */
    public ResultVo searchUserListInfo(String userName,String nickname,String phoneNum,int pageNo,int pageSize,String appId,String orderByStr,String paramKey) throws Exception;

}
