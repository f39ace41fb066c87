/*
 * Builds the shared user caches on one lazily created DCacheCenter. The first call decides, from
 * the global ParamConst flags, whether the center is constructed with true or false, and it sets a
 * fixed namespace. Each init method then configures a connection, with cluster taking precedence
 * over a single node. It then registers a cache named userInfo (keyed by userName) or userName
 * (keyed by userId). The no-argument methods read ParamConst's static fields, and the paramKey
 * methods read a ParamVo from ParamConst.PARAM_MAP.
 */
package cn.com.ralvazo.ucenter.service;

import cn.com.ralvazo.ucenter.bean.ParamVo;
import cn.com.ralvazo.ucenter.bean.UserInfoVo;
import cn.com.ralvazo.ucenter.consts.ParamConst;
import cn.com.ralvazo.utility.dcache.Cache;
import cn.com.ralvazo.utility.dcache.DCacheCenter;

/**
 * Redis共有Service
 */
public class ShareRedisService {
    //Redis工具类
    private static DCacheCenter dCacheCenter = null;

    /**
     * 初期化DCacheCenter
     *
     * @return DCacheCenter
     */
    private static DCacheCenter dCacheCenter() {
        if (dCacheCenter == null) {
            synchronized (ShareRedisService.class) {
                if (dCacheCenter == null) {
                    // This choice is made once from the global flags, even when a paramKey method
                    // triggers creation and its ParamVo has different flags.
                    if (ParamConst.REDIS_FLG || ParamConst.REDIS_CLUSTER_FLG) {
                        dCacheCenter = new DCacheCenter(true);
                    } else {
                        dCacheCenter = new DCacheCenter(false);
                    }
                    dCacheCenter.setNameSpace("com.tjyun.ucenter");
                }
            }
        }
        return dCacheCenter;
    }

    /**
     * 初期化缓存内容(username为KEY)
     *
     * @return 缓存内容
     */
    public Cache<String, UserInfoVo> initShareRdis() {
        // Every call re-runs the connection setup below on the shared center, even when an earlier
        // call already did it. If neither flag is set, no setup runs and the cache is registered
        // on the center as created.
        dCacheCenter = dCacheCenter();
        if (ParamConst.REDIS_CLUSTER_FLG) {
            System.out.println(ParamConst.REDIS_CLUSTER_ADDRESS.toString());
            dCacheCenter.initCluster(ParamConst.REDIS_CLUSTER_ADDRESS);
        } else if (ParamConst.REDIS_FLG) {
            System.out.println(ParamConst.REDIS_ADDRESS + "-----******----" + ParamConst.REDIS_NO);
            dCacheCenter.initSingle(ParamConst.REDIS_ADDRESS, ParamConst.REDIS_PW, ParamConst.REDIS_NO);
        }
        return dCacheCenter.regCache("userInfo", 1000000);
    }

    /**
     * 初期化缓存内容(userId为KEY)
     *
     * @return 缓存内容
     */
    public Cache<Long, String> initShareRdisKeyUserId() {
        dCacheCenter = dCacheCenter();
        if (ParamConst.REDIS_CLUSTER_FLG) {
            System.out.println(ParamConst.REDIS_CLUSTER_ADDRESS.toString());
            dCacheCenter.initCluster(ParamConst.REDIS_CLUSTER_ADDRESS);
        } else if (ParamConst.REDIS_FLG) {
            System.out.println(ParamConst.REDIS_ADDRESS + "-----******----" + ParamConst.REDIS_NO);
            dCacheCenter.initSingle(ParamConst.REDIS_ADDRESS, ParamConst.REDIS_PW, ParamConst.REDIS_NO);
        }
        return dCacheCenter.regCache("userName", 1000000);
    }

    /**
     * 初期化缓存内容(username为KEY、可指定参数Key)
     *
     * @param paramKey 参数Key
     * @return 缓存内容
     */
    public Cache<String, UserInfoVo> initShareRdis(String paramKey) throws Exception {
        dCacheCenter = dCacheCenter();
        // Checked before the lookup, so an unknown key ends here with an Exception instead of
        // reaching a null ParamVo.
        if (!ParamConst.PARAM_MAP.containsKey(paramKey)) {
            throw new Exception("无法取得redis用参数！");
        }
        ParamVo param = ParamConst.PARAM_MAP.get(paramKey);
        if (param.isRedisClusterFlg()) {
            System.out.println(param.getNodeAddresss());
            dCacheCenter.initCluster(param.getNodeAddresss());
        } else if (param.isRedisFlg()) {
            System.out.println(param.getRedisAddress() + "-----******----" + param.getDbIndex());
            dCacheCenter.initSingle(param.getRedisAddress(), param.getRedisPassword(), param.getDbIndex());
        }
        // Uses the same cache name as initShareRdis(), so both overloads register userInfo on the
        // one shared center.
        return dCacheCenter.regCache("userInfo", 1000000);
    }

    /**
     * 初期化缓存内容(userId为KEY、可指定参数Key)
     *
     * @param paramKey 参数Key
     * @return 缓存内容
     */
    public Cache<Long, String> initShareRdisKeyUserId(String paramKey) throws Exception {
        dCacheCenter = dCacheCenter();
        if (!ParamConst.PARAM_MAP.containsKey(paramKey)) {
            throw new Exception("无法取得redis用参数！");
        }
        ParamVo param = ParamConst.PARAM_MAP.get(paramKey);
        if (param.isRedisClusterFlg()) {
            System.out.println(param.getNodeAddresss());
            dCacheCenter.initCluster(param.getNodeAddresss());
        } else if (param.isRedisFlg()) {
            System.out.println(param.getRedisAddress() + "-----******----" + param.getDbIndex());
            dCacheCenter.initSingle(param.getRedisAddress(), param.getRedisPassword(), param.getDbIndex());
        }
        // Pairs with the userInfo cache; this one maps userId to userName.
        return dCacheCenter.regCache("userName", 1000000);
    }

}
