package cn.com.ralvazo.ucenter.consts;

import cn.com.ralvazo.ucenter.bean.ParamVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数Const
 */
public class ParamConst {

    //bus Id
    public static String UCENTER_BUS_ID = "";
    //监听器 Full Id
    public static String UCENTER_LISTENER_ID = "cn.com.ralvazo.user_center.bus.GetUserInfoListener";
    //redis地址
    public static String REDIS_ADDRESS = "";
    //cluster 地址
    public static String[] REDIS_CLUSTER_ADDRESS;
    //redis密码
    public static String REDIS_PW = "";
    //redisDB
    public static int REDIS_NO = 0;
    //是否启用redis
    public static boolean REDIS_FLG = false;
    //是否启用redis cluster
    public static boolean REDIS_CLUSTER_FLG = false;
    //redis参数MAP
    public static Map<String, ParamVo> PARAM_MAP = new HashMap<>();
    //redis内存用户信息最大数
    public static int MAX_NUM = 1000;

}
