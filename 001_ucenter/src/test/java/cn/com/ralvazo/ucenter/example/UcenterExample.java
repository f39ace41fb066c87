/*
 * Runs a sample session: chooses in-memory caches or a Redis server from the arguments, looks
 * users up by name, by ids and by a paged phone filter, then pushes a changed profile for userId 9
 * over the bus and looks 9 up again to show the new fields.
 */
package cn.com.ralvazo.ucenter.example;

import java.util.ArrayList;
import java.util.Arrays;

import cn.com.ralvazo.ucenter.UCB;
import cn.com.ralvazo.ucenter.bean.ResultVo;
import cn.com.ralvazo.ucenter.bus.service.UserUpdateListener;

import net.sf.json.JSONObject;

/**
 * Looks users up through UCB, then pushes an update through UserUpdateListener and reads it back.
 * Arguments: none for the in-memory caches, or "host:port password [db]" for a Redis server.
 */
public class UcenterExample {

    public static void main(String[] args) throws Exception {
        // The database index defaults to 0 when the third argument is absent; a non-numeric one
        // throws NumberFormatException before any lookup.
        if (args.length >= 2) {
            UCB.paramHelper().init("ucenterBus", true, args[0], args[1], args.length > 2 ? Integer.parseInt(args[2]) : 0);
        } else {
            UCB.paramHelper().init("ucenterBus", false, "", "", 0);
        }
        print("by name zhangsan", UCB.userInfoUtil().getUserInfo("zhangsan", "demoApp"));
        print("by ids [9, 3, 7]", UCB.userInfoUtil().getUserInfoByIds(new ArrayList<Long>(Arrays.asList(9L, 3L, 7L)), "demoApp"));
        print("list phoneNum 138, newest first, page 1 of 2", UCB.userInfoUtil().getUserListInfo(null, "138", 1, 2, "demoApp", "a.init_date desc"));

        JSONObject update = new JSONObject();
        update.put("userId", 9);
        update.put("userName", "bob");
        update.put("nickname", "Bob the Builder");
        update.put("phoneNum", "13900000099");
        update.put("loginSeed", "seed-9b");
        update.put("headimg", "http://img.example.com/9b.png");
        UCB.busCenter().echo("ucenterBus", "ucenter", UserUpdateListener.class.getName(), "", update, 3000);
        print("by ids [9] after the pushed update", UCB.userInfoUtil().getUserInfoByIds(new ArrayList<Long>(Arrays.asList(9L)), "demoApp"));
        System.exit(0);
    }

    private static void print(String title, ResultVo result) {
        System.out.println("==> " + title + ": code=" + result.getCode() + " msg=" + result.getMsg() + " count=" + result.getCount());
        // A failed lookup can carry no user list, so the list is checked for null before printing.
        if (result.getUserInfoVoList() != null) {
            for (Object user : result.getUserInfoVoList()) {
                System.out.println("==>     " + user);
            }
        }
    }
}
