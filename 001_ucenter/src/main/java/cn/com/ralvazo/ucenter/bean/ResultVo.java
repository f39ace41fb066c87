/*
 * Carries one lookup's outcome back to the caller: code and msg tell success from failure, count
 * is the total of matching users (3 for the 138 phone filter) while userInfoVoList holds only the
 * returned page (2 of them).
 */
package cn.com.ralvazo.ucenter.bean;

import java.util.List;

/**
 * 用户信息取得结果Vo
 */
public class ResultVo {

    //结果code 1:正常 -1:错误
    private int code;
    //错误信息
    private String msg;
    //总件数
    private long count;
    //用户信息列表
    private List<UserInfoVo> userInfoVoList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<UserInfoVo> getUserInfoVoList() {
        return userInfoVoList;
    }

    public void setUserInfoVoList(List<UserInfoVo> userInfoVoList) {
        this.userInfoVoList = userInfoVoList;
    }
}
