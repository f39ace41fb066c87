/*
 * Names of user search modes; the constants carry no data.
 */
package cn.com.ralvazo.ucenter.enums;

/**
 * 用户搜索TypeEnum
 */
public enum EnumSearchUserTypDefine {

    userId, userName, userList, refreshToken, searchUserList;

}
