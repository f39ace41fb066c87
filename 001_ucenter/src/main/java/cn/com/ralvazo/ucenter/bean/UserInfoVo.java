/*
 * Holds one user's profile as a serializable bean, so it can be stored in Redis with Java
 * serialization; the Redis tests read stored entries back through ObjectInputStream and cast them
 * to this class. Fields start at Java's defaults, so an unset userId is 0 and an unset text is
 * null, as in a user returned from a lookup that left loginSeed out.
 */
package cn.com.ralvazo.ucenter.bean;

import java.io.Serializable;

/**
 * 用户信息Vo
 */
public class UserInfoVo implements Serializable {

    /**
     * Fixed serialization version; changing it makes ObjectInputStream reject entries already
     * stored under the old number.
     */
    private static final long serialVersionUID = 1L;

    //用户ID
    private long userId;
    //用户名
    private String userName;
    //用户昵称
    private String nickname;
    //手机号
    private String phoneNum;
    //登录密钥
    private String loginSeed;
    //图像
    private String headImg;
    //创建日期
    private String initDate;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getLoginSeed() {
        return loginSeed;
    }

    public void setLoginSeed(String loginSeed) {
        this.loginSeed = loginSeed;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getInitDate() {
        return initDate;
    }

    public void setInitDate(String initDate) {
        this.initDate = initDate;
    }

    @Override
    public String toString() {
        // Lists all seven fields in declaration order; UcenterExample prints each returned user
        // through this method.
        return "UserInfoVo{userId=" + userId + ", userName=" + userName + ", nickname=" + nickname
                + ", phoneNum=" + phoneNum + ", loginSeed=" + loginSeed + ", headImg=" + headImg
                + ", initDate=" + initDate + "}";
    }
}
