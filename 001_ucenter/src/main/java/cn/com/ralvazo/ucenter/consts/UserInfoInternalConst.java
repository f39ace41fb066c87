package cn.com.ralvazo.ucenter.consts;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 内存用户信息内部类
 */
public class UserInfoInternalConst {

    //key为userName，value为userId
    public static Map<String, Long> USER_NAME_ID_MAP = new HashMap<String, Long>();
    //key为userId，value为用户信息（json格式）
    public static Map<Long, JSONObject> USER_ID_INFO_INTERNAL_MAP = new HashMap<Long, JSONObject>();

}
