/*
 * Receives signed notifications, taking the "code" parameter, decoding it with Client.uc_authcode,
 * parsing it into key/value pairs, checking its age and dispatching on its "action" value. GET and
 * POST both go through doAnswer, whose status string is printed as the response body. Subclasses
 * react to login, logout, user deletion and password events by overriding the empty hook methods.
 * The servlet answers the success code once a hook returns.
 */
package cn.com.ralvazo.ucenter.client;

import cn.com.ralvazo.ucenter.client.common.Client;
import cn.com.ralvazo.ucenter.client.common.ComUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ReceiveServlet extends HttpServlet {
	private final static Logger log = Logger.getLogger(ReceiveServlet.class);
	
	private static final long serialVersionUID = 5982066527304817711L;
	/**
	 * Status strings written as the response body; doAnswer also returns some plain-text messages.
	 */
	public static String API_RETURN_SUCCEED = "1";
	public static String API_RETURN_FAILED = "-1";
	public static String API_RETURN_FORBIDDEN = "-2";
	
	/**
	 * Value of the P3P header sent only on synlogin and synlogout responses.
	 */
	public static String P3P = " CP=\"CURa ADMa DEVa PSAo PSDo OUR BUS UNI PUR INT DEM STA PRE COM NAV OTC NOI DSP COR\"";

	public ReceiveServlet() {
		super();
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) 
			throws ServletException, IOException {
		String result = doAnswer(request, response);	
		response.getWriter().print(result);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}
	
	private String doAnswer(HttpServletRequest request, HttpServletResponse response) {
		String $code = request.getParameter("code");
		log.debug("$code="+$code);
		
		// A request with no code is refused before any decoding.
		if ($code == null) {
			return API_RETURN_FAILED;
		}
		
		Map<String, String> $get = new HashMap<String, String>();
		$code = new Client().uc_authcode($code, "DECODE");
		ComUtil.parse_str($code, $get);
		
		// An empty map means decoding or parsing gave no pairs.
		if ($get.isEmpty()) {
			return "Invalid Request";
		}
		
		Iterator it = $get.entrySet().iterator();
        while(it.hasNext()){
           Map.Entry entry = (Map.Entry)it.next();
           log.debug("key ="+entry.getKey()+",value ="+entry.getValue());
        }
		
		// A time field lagging ComUtil.time() by more than 3600 is refused; time 1000 checked at
		// 4700 gives 3700 and fails.
		if (ComUtil.time() - ComUtil.tolong($get.get("time")) > 3600) {
			return "Authracation has expiried";
		}
		
		String $action = $get.get("action");
		if ($action == null) {
			return API_RETURN_FAILED;
		}
		
		// Any action not matched below gets "-2".
		if ($action.equals("test")) {
			return API_RETURN_SUCCEED;
		} 
		else if ($action.equals("synlogin")) {
			// The header is added before the hook runs, so it is on the response whatever the hook
			// writes.
			response.addHeader("P3P", P3P);
			override_synlogin(request, response, $get.get("uid"));
			return API_RETURN_SUCCEED;
		}
		else if ($action.equals("synlogout")) {
			response.addHeader("P3P", P3P);
			override_synlogout(request, response);
			return API_RETURN_SUCCEED;
		}
		else if ($action.equals("deleteuser")) {
			// The ids value is passed in the hook's uid parameter.
			override_deleteuser(request, response, $get.get("ids"));
			return API_RETURN_SUCCEED;
		}
		else if ($action.equals("updatepw")) {
			override_updatepw(request, response, $get.get("username"));
			return API_RETURN_SUCCEED;
		}
		else {
			return API_RETURN_FORBIDDEN;
		}
	}
	
	/**
	 * The hooks do nothing here and are meant to be overridden in a subclass.
	 */
	protected void override_synlogin(HttpServletRequest request, HttpServletResponse response, String uid) {		
	}
	
	protected void override_synlogout(HttpServletRequest request, HttpServletResponse response) {
	}
	
	protected void override_deleteuser(HttpServletRequest request, HttpServletResponse response, String uid) {
	}
	
	protected void override_updatepw(HttpServletRequest request, HttpServletResponse response, String username) {
	}
}
