/*
 * Carries one Redis connection setting for ShareRedisService's paramKey overloads, which look it
 * up in ParamConst.PARAM_MAP. The cluster flag is checked before the single-node flag, so when
 * both are true only nodeAddresss is used. When neither flag is true, no connection is set up.
 */
package cn.com.ralvazo.ucenter.bean;

/**
 * 参数Vo
 */
public class ParamVo {

    //总线名称
    public String busId = "";
    //redis地址
    public String redisAddress = "";
    //redis密码
    public String redisPassword = "";
    //redisDB
    public int dbIndex;
    //是否启用redis
    public boolean redisFlg = false;
    //cluster 地址
    public String[] nodeAddresss;
    //是否启用redis cluster
    public boolean redisClusterFlg = false;

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getRedisAddress() {
        return redisAddress;
    }

    public void setRedisAddress(String redisAddress) {
        this.redisAddress = redisAddress;
    }

    public String getRedisPassword() {
        return redisPassword;
    }

    public void setRedisPassword(String redisPassword) {
        this.redisPassword = redisPassword;
    }

    public int getDbIndex() {
        return dbIndex;
    }

    public void setDbIndex(int dbIndex) {
        this.dbIndex = dbIndex;
    }

    public boolean isRedisFlg() {
        return redisFlg;
    }

    public void setRedisFlg(boolean redisFlg) {
        this.redisFlg = redisFlg;
    }

    /**
     * Null unless set, and passed straight to initCluster when redisClusterFlg is true, so a
     * cluster entry needs this filled.
     */
    public String[] getNodeAddresss() {
        return nodeAddresss;
    }

    public void setNodeAddresss(String[] nodeAddresss) {
        this.nodeAddresss = nodeAddresss;
    }

    public boolean isRedisClusterFlg() {
        return redisClusterFlg;
    }

    public void setRedisClusterFlg(boolean redisClusterFlg) {
        this.redisClusterFlg = redisClusterFlg;
    }
}
