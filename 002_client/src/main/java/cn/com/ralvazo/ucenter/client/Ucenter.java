package cn.com.ralvazo.ucenter.client;

import cn.com.ralvazo.ucenter.client.common.AuthCode;
import cn.com.ralvazo.ucenter.client.common.Client;
import cn.com.ralvazo.ucenter.client.common.ComUtil;
import cn.com.ralvazo.ucenter.client.common.XMLHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * API Interface For UCenter
 * */
public class Ucenter {
	private final static Logger log = Logger.getLogger(Ucenter.class);
	
	public static final String UID = "uid";
	public static final String USERNAME = "username";
	public static final String EMAIL = "email";	
	
	/**
	 * 初始化参数
	 * */
	public static void init() {
		// Constructing Client is the whole effect, so any setup happens in its constructor.
		new Client();		
	}
	
	/**
	 * 初始化参数
	 * */
	public static void init(String discuz_url, String uc_api, String uc_key, String uc_appid, 
			String app_charset) {
		// uc_charset defaults to "UTF-8" when only the application charset is given.
		init(discuz_url, uc_api, uc_key, uc_appid, app_charset, "UTF-8");
	}
	
	/**
	 * 初始化参数
	 * */
	public static void init(String discuz_url, String uc_api, String uc_key, String uc_appid, 
			String app_charset, String uc_charset) {
		new Client().init(discuz_url, uc_api, uc_key, uc_appid, app_charset, uc_charset);
	}
	
	/**
	 * 用户登录（不使用安全提问）
	 * @param	String			$username
	 * @param	String			$password
	 * @return	long			成功则返回登录用户的ID，失败返回为 0
	 * */
	public static long uc_user_login(String $username, String $password) {
		// isuid 0 and checkques 0 mean a login by name with no security question. The empty
		// question and answer are still sent.
		return uc_user_login($username, $password, 0, 0, "", "");
	}
	
	/**
	 * 用户登录（使用安全提问）
	 * @param	String			$username
	 * @param	String			$password
	 * @param	String			$questionid
	 * @param	String			$answer
	 * @return	long			成功则返回登录用户的ID，失败返回为 0
	 * */
	public static long uc_user_login(String $username, String $password, String $questionid, String $answer) {
		return uc_user_login($username, $password, 0, 1, $questionid, $answer);
	}
	
	/**
	 * 用户登录（不使用安全提问）
	 * @param	int				$uid
	 * @param	String			$password
	 * @return	long			成功则返回登录用户的ID，失败返回为 0
	 * */
	public static long uc_user_login(int $uid, String $password) {
		// Uid logins send the uid as text with isuid 1, so the server reads the username field as
		// an id.
		return uc_user_login(String.valueOf($uid), $password, 1, 0, "", "");
	}
	
	/**
	 * 用户登录（使用安全提问）
	 * @param	int				$uid
	 * @param	String			$password
	 * @param	String			$questionid
	 * @param	String			$answer
	 * @return	long			成功则返回登录用户的ID，失败返回为 0
	 * */
	public static long uc_user_login(int $uid, String $password, String $questionid, String $answer) {
		return uc_user_login(String.valueOf($uid), $password, 1, 1, $questionid, $answer);
	}
	
	/**
	 * 用户登录
	 * @param	String			$username
	 * @param	String			$password
	 * @param	int				$isuid
	 * @param	int				$checkques
	 * @param	String			$questionid
	 * @param	String			$answer
	 * @return	long			成功则返回登录用户的ID，失败返回为 0
	 * */
	private static long uc_user_login(String $username, String $password, int $isuid, 
			int $checkques, String $questionid, String $answer) {
		// Only the username and answer go through sendTransform. The password and questionid are
		// sent unchanged.
		$username = AuthCode.sendTransform($username);
		$answer = AuthCode.sendTransform($answer);
		
		log.debug("uc_user_login $username = "+$username);
		// The password and answer are masked so the debug log never holds them.
		log.debug("uc_user_login $password = ******");
		log.debug("uc_user_login $isuid = "+$isuid);
		log.debug("uc_user_login $checkques = "+$checkques);
		log.debug("uc_user_login $questionid = "+$questionid);
		log.debug("uc_user_login $answer = ******");
		
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("username", $username);
		args.put("password", $password);
		args.put("isuid", $isuid);
		args.put("checkques", $checkques);
		args.put("questionid", $questionid);
		args.put("answer", $answer);
		
		String $return = new Client().call_user_func("user", "login", args);
		
		log.debug("uc_user_login return = "+$return);
		
		$return = AuthCode.receiveTransform($return);		
		LinkedList<String> list = XMLHelper.uc_unserialize($return);
		
		// The first unserialized value is the uid. Anything non-numeric, such as an error marker,
		// is reported as 0.
		String uid = list.get(0);
		if(!ComUtil.isNumber(uid)) {
			return 0;
		}
		
		return Long.parseLong(uid);
	}
	
	/**
	 * 取用户信息
	 * @param	long			$uid
	 * @return	Map<String, String>	uid,username,email
	 * */
	public static Map<String, String> uc_get_user(long $uid) {
		return uc_get_user(String.valueOf($uid), 1);
	}
	
	/**
	 * 取用户信息
	 * @param	String			$username
	 * @return	Map<String, String>	uid,username,email
	 * */
	public static Map<String, String> uc_get_user(String $username) {
		return uc_get_user($username, 0);
	}
	
	/**
	 * 取用户信息
	 * @param	String			$username
	 * @param	int				$isuid
	 * @return	Map<String, String>	uid,username,email，失败返回 null
	 * */
	private static Map<String, String> uc_get_user(String $username, int $isuid) {
		log.debug("uc_get_user $username = "+$username);
		log.debug("uc_get_user $isuid = "+$isuid);
		$username = AuthCode.sendTransform($username);
		
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("username", $username);
		args.put("isuid", $isuid);
		String result = new Client().call_user_func("user", "get_user", args);
		
		log.debug("uc_get_user return = "+result);
		
		result = AuthCode.receiveTransform(result);
		
		// A null, empty or "0" reply means no such user, and the caller gets null.
		if(result == null || "".equals(result) || "0".equals(result)) {
			return null;
		}
		else {
			LinkedList<String> list = XMLHelper.uc_unserialize(result);
			
			Map<String, String> map = new HashMap<String, String>();
			// The reply's values are read by position in the order uid, username, email.
			map.put(UID, list.get(0));
			map.put(USERNAME, list.get(1));
			map.put(EMAIL, list.get(2));
			
			return map;
		}
	}
	
	/**
	 * 同步登录
	 * @param	long			$uid
	 * @return	String			同步登录的 HTML 代码
	 * */
	public static String uc_user_synlogin(long $uid) {
		log.debug("uc_user_synlogin $uid = "+$uid);
		
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("uid", $uid);
		
		// The reply is returned exactly as posted, with no receiveTransform or unserialize step,
		// because it is the HTML the caller outputs.
		String $return = new Client().uc_api_post("user", "synlogin", args);
		
		log.debug("uc_user_synlogin return = "+$return);
		
		return ($return);
	}
	
	/**
	 * 同步注销
	 * */
	public static String uc_user_synlogout() {
		String $return = new Client().uc_api_post("user", "synlogout", new HashMap<String, Object>());
		
		log.debug("uc_user_synlogout return = "+$return);
		return ($return);
	}
	
	/**
	 * 得到用户的大头像URL
	 * @param	long		$uid
	 * @return	String		大头像URL
	 * */
	public static String avatarBig(long $uid) {
		// Avatar links are built from Client.UC_API, so they follow whatever init set.
		return (Client.UC_API+"/avatar.php?uid="+$uid+"&size=big");
	}
	
	/**
	 * 得到用户的中头像URL
	 * @param	long		$uid
	 * @return	String		中头像URL
	 * */
	public static String avatarMiddle(long $uid) {
		return (Client.UC_API+"/avatar.php?uid="+$uid+"&size=middle");
	}
	
	/**
	 * 得到用户的小头像URL
	 * @param	long		$uid
	 * @return	String		小头像URL
	 * */
	public static String avatarsSmall(long $uid) {
		return (Client.UC_API+"/avatar.php?uid="+$uid+"&size=small");
	}
	
	/**
	 * 得到论坛用户空间URL
	 * @param	long		$uid
	 * @return	String		论坛用户空间URL
	 * */
	public static String urlSpace(long $uid) {
		return (Client.DISCUZ_URL+"/home.php?mod=space&uid="+$uid);
	}
	
	/**
	 * 得到论坛信息修改URL
	 * @return	String		论坛信息修改URL
	 * */
	public static String urlModInfo() {
		return (Client.DISCUZ_URL+"/home.php?mod=spacecp");
	}
	
	/**
	 * 得到论坛密码修改URL
	 * @return	String		论坛密码修改URL
	 * */
	public static String urlModPass() {
		return (Client.DISCUZ_URL+"/home.php?mod=spacecp&ac=profile&op=password");
	}
	
	/**
	 * 得到论坛注册URL
	 * @param	String		url
	 * @return	String		论坛注册URL
	 * */
	public static String urlReg(String url) {
		String regUrl = Client.DISCUZ_URL+"/member.php?mod=register";
		// A referer is added only for a non-null, non-empty url. The url is URL-encoded.
		if(url != null && !"".equals(url)) {
			regUrl += "&referer="+Client.urlencode(url);
		}
		return (regUrl);
	}
	
	/**
	 * 得到论坛忘记密码URL
	 * @return	String		论坛忘记密码URL
	 * */
	public static String urlFind() {
		return (Client.DISCUZ_URL+"/member.php?mod=logging&action=login&viewlostpw");
	}
	
}
