/*
 * Runs each client call once and prints what comes back, so a uid, a user record, an HTML snippet
 * or a link can be checked by eye. The calls cover logins by name and by uid, with and without a
 * question, a wrong password and a lookup of an unknown name.
 */
package cn.com.ralvazo.ucenter.client.example;

import cn.com.ralvazo.ucenter.client.Ucenter;

/**
 * Logs in, looks users up and asks for the synchronised login and logout HTML, against the
 * UCenter server of ucenter.properties (the stand-in, started first).
 */
public class UcenterClientExample {

	public static void main(String[] args) {
		Ucenter.init();
		System.out.println("login 张三 by name: uid " + Ucenter.uc_user_login("张三", "zhang123"));
		System.out.println("login uid 3: uid " + Ucenter.uc_user_login(3, "lisi456"));
		System.out.println("login 张三 with question 1: uid " + Ucenter.uc_user_login("张三", "zhang123", "1", "北京"));
		System.out.println("login uid 3 with question 2: uid " + Ucenter.uc_user_login(3, "lisi456", "2", "blue"));
		// Against the stub server a failed login answers a status in the uid's place: -1 for an
		// unknown user, -2 for a wrong password, -3 for a failed question.
		System.out.println("login admin, wrong password: uid " + Ucenter.uc_user_login("admin", "wrong"));
		System.out.println("get_user uid 1: " + Ucenter.uc_get_user(1L));
		System.out.println("get_user 张三: " + Ucenter.uc_get_user("张三"));
		System.out.println("get_user nobody: " + Ucenter.uc_get_user("nobody"));
		System.out.println("synlogin uid 2: " + Ucenter.uc_user_synlogin(2));
		System.out.println("synlogout: " + Ucenter.uc_user_synlogout());
		System.out.println("avatars: " + Ucenter.avatarBig(2) + " " + Ucenter.avatarMiddle(2) + " " + Ucenter.avatarsSmall(2));
		System.out.println("forum: " + Ucenter.urlSpace(2) + " " + Ucenter.urlModInfo() + " " + Ucenter.urlModPass()
				+ " " + Ucenter.urlReg("http://127.0.0.1:8080/") + " " + Ucenter.urlFind());
	}
}
