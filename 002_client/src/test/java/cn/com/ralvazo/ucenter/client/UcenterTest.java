/*
 * Starts Jetty with AppServlet at /api/uc.php and a UcenterStubServer with app id 7 and key
 * test-key that calls back to Jetty, then points Ucenter at both. The tests cover login and user
 * lookup, synlogin and synlogout script URLs reaching the servlet, the URL helpers, the
 * notifications the servlet accepts or rejects, and uc_authcode round trips. The shared calls list
 * records which override hooks the servlet ran.
 */
package cn.com.ralvazo.ucenter.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.ralvazo.ucenter.client.common.Client;
import cn.com.ralvazo.ucenter.client.common.ComUtil;
import cn.com.ralvazo.ucenter.stub.UcenterStubServer;

/**
 * Ucenter against the stand-in server, and ReceiveServlet in Jetty as a web application extends it.
 */
public class UcenterTest {

	/**
	 * Shared by all tests and never cleared, so assertions check membership only.
	 */
	static final List<String> calls = new ArrayList<String>();

	/**
	 * Records each override hook the servlet calls, with the uid or user name it received.
	 */
	public static class AppServlet extends ReceiveServlet {
		private static final long serialVersionUID = 1L;

		protected void override_synlogin(HttpServletRequest request, HttpServletResponse response, String uid) {
			calls.add("synlogin " + uid);
		}

		protected void override_synlogout(HttpServletRequest request, HttpServletResponse response) {
			calls.add("synlogout");
		}

		protected void override_deleteuser(HttpServletRequest request, HttpServletResponse response, String uid) {
			calls.add("deleteuser " + uid);
		}

		protected void override_updatepw(HttpServletRequest request, HttpServletResponse response, String username) {
			calls.add("updatepw " + username);
		}
	}

	private static Server jetty;
	private static UcenterStubServer ucenter;
	private static String appUrl;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port, read back from the connector after start.
		jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new AppServlet()), "/api/uc.php");
		jetty.setHandler(context);
		jetty.start();
		appUrl = "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
		// Same key and app id as Ucenter.init below, since uc_authcode only decodes with the key
		// that encoded.
		ucenter = new UcenterStubServer(0, "7", "test-key", appUrl);
		Ucenter.init("http://bbs.test", "http://127.0.0.1:" + ucenter.getPort(), "test-key", "7", "UTF-8");
	}

	@AfterClass
	public static void stop() throws Exception {
		ucenter.stop();
		jetty.stop();
	}

	@Test
	public void login() {
		// Success returns the uid, 2 for 张三 and 3 for login by id 3; a wrong password, an unknown
		// user, or questionid 2 with answer red give 0.
		assertEquals(2, Ucenter.uc_user_login("张三", "zhang123"));
		assertEquals(3, Ucenter.uc_user_login(3, "lisi456"));
		assertEquals(2, Ucenter.uc_user_login("张三", "zhang123", "1", "北京"));
		assertEquals(0, Ucenter.uc_user_login(3, "lisi456", "2", "red"));
		assertEquals(0, Ucenter.uc_user_login("admin", "wrong"));
		assertEquals(0, Ucenter.uc_user_login("nobody", "admin123"));
	}

	@Test
	public void getUser() {
		Map<String, String> user = Ucenter.uc_get_user("张三");
		assertEquals("2", user.get(Ucenter.UID));
		assertEquals("zhangsan@example.com", user.get(Ucenter.EMAIL));
		assertEquals("admin", Ucenter.uc_get_user(1L).get(Ucenter.USERNAME));
		assertNull(Ucenter.uc_get_user("nobody"));
	}

	@Test
	public void synloginAndSynlogoutScriptsReachTheServlet() throws Exception {
		// Fetching the script's src makes the servlet run override_synlogin with uid 2 and reply 1
		// with a P3P header.
		String[] reply = get(scriptUrl(Ucenter.uc_user_synlogin(2)));
		assertEquals("1", reply[0]);
		assertTrue(reply[1].contains("CURa ADMa"));
		assertTrue(calls.contains("synlogin 2"));
		assertEquals("1", get(scriptUrl(Ucenter.uc_user_synlogout()))[0]);
		assertTrue(calls.contains("synlogout"));
	}

	@Test
	public void urls() {
		String api = Client.UC_API;
		assertEquals(api + "/avatar.php?uid=5&size=big", Ucenter.avatarBig(5));
		assertEquals(api + "/avatar.php?uid=5&size=small", Ucenter.avatarsSmall(5));
		assertEquals("http://bbs.test/home.php?mod=space&uid=5", Ucenter.urlSpace(5));
		// An empty referer adds no parameter; /x is encoded as %2Fx.
		assertEquals("http://bbs.test/member.php?mod=register", Ucenter.urlReg(""));
		assertEquals("http://bbs.test/member.php?mod=register&referer=%2Fx", Ucenter.urlReg("/x"));
	}

	@Test
	public void notificationActions() throws Exception {
		assertEquals("1", notify("action=test&time=" + ComUtil.time())[0]);
		assertEquals("1", notify("action=deleteuser&ids=4,5&time=" + ComUtil.time())[0]);
		assertEquals("1", notify("action=updatepw&username=" + URLEncoder.encode("张三", "UTF-8") + "&time=" + ComUtil.time())[0]);
		assertTrue(calls.contains("deleteuser 4,5"));
		assertTrue(calls.contains("updatepw 张三"));
	}

	@Test
	public void servletRejectsBadRequests() throws Exception {
		// No code gives -1, an undecodable code Invalid Request, a time over 3600 seconds old the
		// expiry message, an unknown action -2, and no action -1.
		assertEquals("-1", get(appUrl + "/api/uc.php")[0]);
		assertEquals("Invalid Request", get(appUrl + "/api/uc.php?code=abcdefgh")[0]);
		assertEquals("Authracation has expiried", notify("action=test&time=" + (ComUtil.time() - 3601))[0]);
		assertEquals("-2", notify("action=renameuser&time=" + ComUtil.time())[0]);
		assertEquals("-1", notify("time=" + ComUtil.time())[0]);
	}

	@Test
	public void authcodeRoundTripTamperingAndExpiry() throws Exception {
		String text = "action=synlogin&username=%E5%BC%A0%E4%B8%89&uid=2";
		String code = new Client().uc_authcode(text, "ENCODE");
		assertEquals(text, new Client().uc_authcode(code, "DECODE"));
		// Alters one Base64 character after the 4-character keyc, so the checksum no longer
		// matches and decoding yields "".
		char c = code.charAt(20);
		assertEquals("", new Client().uc_authcode(code.substring(0, 20) + (c == 'A' ? 'B' : 'A') + code.substring(21), "DECODE"));
		assertEquals("", Client.uc_authcode(code, "DECODE", "other-key", 0));
		String expiring = Client.uc_authcode(text, "ENCODE", "test-key", 1);
		assertEquals(text, Client.uc_authcode(expiring, "DECODE", "test-key", 0));
		Thread.sleep(2100);
		assertEquals("", Client.uc_authcode(expiring, "DECODE", "test-key", 0));
	}

	/**
	 * Seals the query with Client's key and sends it URL-encoded as the code parameter.
	 */
	private static String[] notify(String query) throws Exception {
		return get(appUrl + "/api/uc.php?code=" + URLEncoder.encode(new Client().uc_authcode(query, "ENCODE"), "UTF-8"));
	}

	/**
	 * Takes the first src attribute from the script HTML and checks that it targets the servlet
	 * with a time parameter.
	 */
	private static String scriptUrl(String html) {
		Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
		assertTrue(html, src.find());
		assertTrue(src.group(1).startsWith(appUrl + "/api/uc.php?time="));
		return src.group(1);
	}

	/**
	 * The body and the P3P header of a GET.
	 */
	private static String[] get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			// String.valueOf turns a missing P3P header into the text null.
			return new String[]{body.toString("UTF-8"), String.valueOf(conn.getHeaderField("P3P"))};
		}
	}
}
