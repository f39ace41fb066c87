package cn.com.ralvazo.ucenter.user_info;

import cn.com.ralvazo.ucenter.bean.ResultVo;

import java.util.List;

/**
 * Each query comes in two forms, one without and one with a trailing appId; getUserInfoByUserName
 * exists only with appId. getUserInfoByIds takes numeric Long ids while getUserInfo takes a String
 * userId. Every result comes back wrapped in a ResultVo, and every method declares Exception, so
 * callers must handle failures themselves. The list and search methods page with pageNo and
 * pageSize and order with orderBy and sort strings.
 */
public interface IUserInfoUtil {
    /**
     * 通过userIds查询用户信息
     *
     * @param userIds
     * @param token
     * @return
     */
    public ResultVo getUserInfoByIds(List<Long> userIds, String token) throws Exception;

    /**
     * 调用刷新token接口刷新用户信息并返回用户信息
     *
     * @param refreshToken
     * @param token
     * @return
     */
    public ResultVo getUserInfoByRefreshToken(String refreshToken, String token) throws Exception;

    /**
     * 获取人员信息
     *
     * @param token
     * @return
     */
    public ResultVo getUserInfo(String token,String userId) throws Exception;

    /**
     * 获取人员列表信息
     *
     * @param token
     * @return
     */
    public ResultVo getUserListInfo(String token,String orgId,int pageNo, int pageSize, String orderBy, String sort) throws Exception;

    /**
     * 用户查询接口
     *
     * @param token
     * @return
     */
    public ResultVo searchUserListInfo(String token,String orgId,String keyword,int pageNo, int pageSize, String orderBy, String sort) throws Exception;

    /**
     * 通过userIds查询用户信息
     * @param userIds
     * @param token
     * @param appId
     * @return
     * @throws Exception
     */
    public ResultVo getUserInfoByIds(List<Long> userIds, String token,String appId) throws Exception;

    /**
     * 调用刷新token接口刷新用户信息并返回用户信息
     * @param refreshToken
     * @param token
     * @param appId
     * @return
     * @throws Exception
     */
    public ResultVo getUserInfoByRefreshToken(String refreshToken, String token,String appId) throws Exception;

    /**
     * 获取人员信息
     * @param token
     * @param userId
     * @param appId
     * @return
     * @throws Exception
     */
    public ResultVo getUserInfo(String token, String userId,String appId) throws Exception;

    /**
     * 根据用户名获取人员信息的接口
     * @param token
     * @param userName
     * @param appId
     * @return
     * @throws Exception
     */
    public ResultVo  getUserInfoByUserName(String token, String  userName,String appId) throws Exception;

    /**
     * 获取人员列表信息
     * @param token
     * @param orgId
     * @param pageNo
     * @param pageSize
     * @param orderBy
     * @param sort
     * @param appId
     * @return
     * @throws Exception
     */
    public ResultVo getUserListInfo(String token, String orgId, int pageNo, int pageSize, String orderBy, String sort,String appId) throws Exception;

    /**
     * 用户查询接口
     * @param token
     * @param orgId
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @param orderBy
     * @param sort
     * @param appId
     * @return
     * @throws Exception
     */
    public ResultVo searchUserListInfo(String token,String orgId,String keyword,int pageNo,int pageSize,String orderBy,String sort,String appId) throws Exception;

}
