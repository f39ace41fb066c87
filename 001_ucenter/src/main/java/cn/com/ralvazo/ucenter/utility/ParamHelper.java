package cn.com.ralvazo.ucenter.utility;

import cn.com.ralvazo.ucenter.bean.ParamVo;
import cn.com.ralvazo.ucenter.consts.ParamConst;
import cn.com.ralvazo.utility.Beans;

import java.util.Map;

/**
 * Each call writes its settings into static ParamConst fields, so a later call overwrites an
 * earlier one.
 */
public class ParamHelper {

    /**
     * 初始化参数-单机使用
     *
     * @param busId                业务id
     * @param redisFlg             是否使用分布式缓存  true 是 false 默认
     * @param redisAddress         缓存地址
     * @param redisPassword        缓存地址密码
     * @param dbIndex              库
     * @throws Exception
     */
    public void init(String busId, boolean redisFlg, String redisAddress, String redisPassword, int dbIndex) throws Exception {
        // busId is required even when redisFlg is false.
        if (Beans.strUtil.isEmpty(busId)) {
            throw new Exception("使用分布式缓存时   busId参数不能为空");
        }
        if (redisFlg && (Beans.strUtil.isEmpty(redisAddress) || Beans.strUtil.isEmpty(redisPassword))) {
            throw new Exception("使用分布式缓存时   redisFlg为true时，address password 参数不能为空");
        }
        ParamConst.UCENTER_BUS_ID = busId;
        ParamConst.REDIS_ADDRESS = redisAddress;
        ParamConst.REDIS_PW = redisPassword;
        ParamConst.REDIS_NO = dbIndex;
        ParamConst.REDIS_FLG = redisFlg;
    }

    /**
     * 初始化参数-单机使用
     *
     * @param busId                业务id
     * @param maxInternalCount 最大使用缓存数量
     * @param redisFlg             是否使用分布式缓存  true 是 false 默认
     * @param redisAddress         缓存地址
     * @param redisPassword        缓存地址密码
     * @param dbIndex              库
     * @throws Exception
     */
    public void init(String busId, int maxInternalCount, boolean redisFlg, String redisAddress, String redisPassword, int dbIndex) throws Exception {
        if (Beans.strUtil.isEmpty(busId)) {
            throw new Exception("使用分布式缓存时   busId参数不能为空");
        }
        if (redisFlg && (Beans.strUtil.isEmpty(redisAddress) || Beans.strUtil.isEmpty(redisPassword))) {
            throw new Exception("使用分布式缓存时   redisFlg为true时，address password 参数不能为空");
        }
        ParamConst.UCENTER_BUS_ID = busId;
        ParamConst.REDIS_ADDRESS = redisAddress;
        ParamConst.REDIS_PW = redisPassword;
        ParamConst.REDIS_NO = dbIndex;
        ParamConst.REDIS_FLG = redisFlg;
        // Only this overload sets MAX_NUM; the other init leaves the previous value.
        ParamConst.MAX_NUM = maxInternalCount;
    }

    /**
     * 初始化分布式缓存-集群使用
     *
     * @param busId            业务id
     * @param listenerId 业务监听id
     * @param redisAddress     分布式缓存地址（当前未使用）
     * @param nodeAddresss     缓存集群地址
     * @throws Exception
     */
    public void initCluster(String busId, String listenerId, String redisAddress, String... nodeAddresss) throws Exception {
        if (Beans.strUtil.isEmpty(busId) || Beans.strUtil.isEmpty(listenerId)) {
            throw new Exception("使用分布式缓存时   busId和listenerId 参数不能为空");
        }
        // An empty varargs list is rejected, so at least one node address is needed.
        if (nodeAddresss==null||nodeAddresss.length<=0) {
            throw new Exception("使用分布式缓存时   nodeAddresss 参数不能为空");
        }
        ParamConst.UCENTER_BUS_ID = busId;
        ParamConst.UCENTER_LISTENER_ID = listenerId;
        // redisAddress is not stored. The array is kept by reference, so later changes by the
        // caller show through.
        ParamConst.REDIS_CLUSTER_ADDRESS = nodeAddresss;
        // REDIS_FLG and the single-node settings are left unchanged.
        ParamConst.REDIS_CLUSTER_FLG = true;
    }

    /**
     * 初始化参数 Map
     * @param paramMap Map<String,ParamVo>  param为参数名
     */
    public void initMap(Map<String, ParamVo> paramMap) throws Exception {
        // A null map throws NullPointerException here; an empty map is rejected.
        if (paramMap.size()<=0) {
            throw new Exception("用户中心jar使用初始化，参数不能为空");
        }
        ParamConst.PARAM_MAP = paramMap;
    }
}
