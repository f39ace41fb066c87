/*
 * Pairs each user-list sort choice with an SQL ORDER BY fragment on init_date, user_name or
 * nick_name of alias a, read through getOrderByStr.
 */
package cn.com.ralvazo.ucenter.enums;

/**
 * 用户列表排序TypeEnum
 */
public enum EnumUserListOrderByTypeDefine {

    INIT_DATE_DESC("a.init_date desc"), INIT_DATE_ASC("a.init_date asc"),
    USER_NAME_DESC("a.user_name desc"), USER_NAME_ASC("a.user_name asc"),
    NICK_NAME_DESC("a.nick_name desc"), NICK_NAME_ASC("a.nick_name asc");

    private String orderByStr;

    private EnumUserListOrderByTypeDefine(String orderByStr) {
        this.orderByStr = orderByStr;
    }

    public String getOrderByStr() {
        return orderByStr;
    }


}
