package cn.com.ralvazo.ucenter.consts;

/**
 * 用户信息常量类
 */
public class UserConst {

    //userId属性名
    public static String USER_ID = "userId";
    //userName属性名
    public static String USER_NAME = "userName";
    //api_token属性名
    public static String API_TOKEN = "api_token";
    //用户昵称
    public static String NICKNAME = "nickname";
    //手机号属性名
    public static String PHONE_NUM = "phoneNum";
    //图像属性名
    public static String HEADIMG = "headimg";
    //开始页码属性名
    public static String PAGE_NO = "pageNo";
    //loginSeed属性名
    public static String LOGIN_SEED = "loginSeed";
    //resultStr json转换result属性名
    public static String RESULT_RESULT_STR = "result";
    //code属性名
    public static String CODE = "code";
    //页面条数属性名
    public static String PAGE_SIZE = "pageSize";
    //userSearchType属性名
    public static String USER_SEARCH_TYPE = "userSearchType";
    //orderByStr属性名
    public static String USER_INFO_ORDER_BY = "orderByStr";
    //默认开始页码
    public static int DEF_PAGE_NO = 1;
    //默认数据条数
    public static int DEF_PAGE_SIZE = 20;
    //appId属性名
    public static String APP_ID = "appId";
    //count属性名
    public static String RESULT_COUNT = "count";
    //用户列表属性名
    public static String USERLIST = "userList";
    //结果返回正常属性名
    public static String RESULT_CODE_NORMAL = "1";
    //结果返回错误属性名
    public static String RESULT_CODE_ERROE = "-1";
    //initDate属性名
    public static String INIT_DATE = "initDate";

}
