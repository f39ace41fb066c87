/*
 * Holds process-wide singletons for the user center: the business bus, a ParamHelper, a
 * UserUtilImpl, a UcenterService and two caches built by ShareRedisService. One cache maps
 * userName to UserInfoVo and the other maps userId to userName. Each getter is static
 * synchronized, creates its object on the first call and returns that same instance afterwards.
 * UserUpdateListener and UcenterService reach the caches through these getters. The cache getters
 * must run after ParamConst or ParamConst.PARAM_MAP has been filled, because ShareRedisService
 * reads that configuration when it builds a cache.
 */
package cn.com.ralvazo.ucenter;

import cn.com.ralvazo.ucenter.bean.UserInfoVo;
import cn.com.ralvazo.ucenter.service.ShareRedisService;
import cn.com.ralvazo.ucenter.service.UcenterService;
import cn.com.ralvazo.ucenter.user_info.IUserInfoUtil;
import cn.com.ralvazo.ucenter.user_info.impl.UserUtilImpl;
import cn.com.ralvazo.ucenter.utility.ParamHelper;
import cn.com.ralvazo.utility.AppBeans;
import cn.com.ralvazo.utility.app.bus.IBusCenter;
import cn.com.ralvazo.utility.app.syslog.SysLogger;
import cn.com.ralvazo.utility.dcache.Cache;

/**
 * 用户中心服务公用对象类
 */
public class UCB {

    //总线
    private static IBusCenter busCenter = null;
    //参数工具类
    private static ParamHelper paramHelper = null;
    //总线用户中心service
    private static UcenterService ucenterService = null;
    //用户信息取得工具类
    private static IUserInfoUtil userInfoUtil = null;
    //内存用户信息
    public static Cache<String, UserInfoVo> userCache = null;
    //内存userId与userName的Map
    public static Cache<Long, String> userNameCache = null;

    /**
     * 业务总线
     *
     * @return
     */
    public static synchronized IBusCenter busCenter() {
        if (busCenter == null) {
            busCenter = AppBeans.getEpBusCenter();
        }
        return busCenter;
    }

    /**
     * 参数工具类
     *
     * @return
     */
    public static synchronized ParamHelper paramHelper() {
        if (paramHelper == null) {
            paramHelper = new ParamHelper();
        }
        return paramHelper;
    }

    /**
     * 用户信息取得工具类
     *
     * @return
     */
    public static synchronized IUserInfoUtil userInfoUtil() {
        if (userInfoUtil == null) {
            userInfoUtil = new UserUtilImpl();
        }
        return userInfoUtil;
    }

    /**
     * 总线用户中心service
     *
     * @return
     */
    public static synchronized UcenterService ucenterService() {
        if (ucenterService == null) {
            ucenterService = new UcenterService();
        }
        return ucenterService;
    }

    /**
     * 内存用户信息
     *
     * @return
     */
    public static synchronized Cache<String, UserInfoVo> userCache() {
        if (userCache == null) {
            userCache = new ShareRedisService().initShareRdis();
        }
        return userCache;
    }

    /**
     * 内存用userId与userName对应MAP
     *
     * @return
     */
    public static synchronized Cache<Long, String> userNameCache() {
        if (userNameCache == null) {
            userNameCache = new ShareRedisService().initShareRdisKeyUserId();
        }
        return userNameCache;
    }

    /**
     * 内存用户信息（可以指定参数Key）
     *
     * @param paramKey 参数Key
     * @return
     */
    public static synchronized Cache<String, UserInfoVo> userCache(String paramKey) throws Exception {
        // The paramKey is used only while the cache is still null. Once either userCache overload
        // has run, later calls return that same cache whatever key they pass, so the first caller
        // decides which Redis configuration backs it.
        if (userCache == null) {
            userCache = new ShareRedisService().initShareRdis(paramKey);
        }
        return userCache;
    }

    /**
     * 内存用userId与userName对应MAP(可以指定参数Key)
     *
     * @param paramKey 参数Key
     * @return
     */
    public static synchronized Cache<Long, String> userNameCache(String paramKey) throws Exception {
        // The same first-call rule applies here: a paramKey given after creation has no effect.
        // The two caches can end up built from different configurations if different overloads or
        // keys create them.
        if (userNameCache == null) {
            userNameCache = new ShareRedisService().initShareRdisKeyUserId(paramKey);
        }
        return userNameCache;
    }

    /**
     * 对外日志输出接口
     *
     * @param classz
     * @return
     */
    public static SysLogger getSysLogger(Class<?> classz) {
        return SysLogger.getLogger(classz);
    }

}
