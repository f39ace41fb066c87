/*
 * Unlike a real UCenter server, which keeps its members and its applications in a database, this
 * one serves a single appid and key fixed at start and reads its users once from users.txt. It
 * compares passwords as plain text. On synlogin a real server writes one script tag for each
 * application set to synchronise logins, but this one writes a single tag for app_url.
 */
package cn.com.ralvazo.ucenter.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.com.ralvazo.ucenter.client.common.Client;
import cn.com.ralvazo.ucenter.client.common.ComUtil;

/**
 * Stand-in for a UCenter user server (a sign-in service), on this machine: answers user/login,
 * user/get_user, user/synlogin and user/synlogout for the one application of server.properties,
 * from the users in users.txt.
 */
public class UcenterStubServer {

	private final HttpServer server;
	private final String appId;
	private final String key;
	private final String appUrl;
	private final List<String[]> users = new ArrayList<String[]>();

	public UcenterStubServer(int port, String appId, String key, String appUrl) throws IOException {
		this.appId = appId;
		this.key = key;
		this.appUrl = appUrl;
		try (Scanner in = new Scanner(UcenterStubServer.class.getResourceAsStream("users.txt"), "UTF-8")) {
			while (in.hasNextLine()) {
				String line = in.nextLine();
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					users.add(line.split(",", -1));
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/index.php", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> post = new HashMap<String, String>();
		ComUtil.parse_str(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), post);
		Map<String, String> input = new HashMap<String, String>();
		ComUtil.parse_str(Client.uc_authcode(post.get("input"), "DECODE", key, 0), input);
		String reply;
		if (!appId.equals(post.get("appid")) || input.isEmpty()) {
			reply = "Access denied for agent changed";
		} else {
			reply = answer(post.get("m") + "/" + post.get("a"), input);
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String action, Map<String, String> in) throws IOException {
		String[] user = find(in.get("username"), "1".equals(in.get("isuid")));
		if ("user/login".equals(action)) {
			String status;
			if (user == null) {
				status = "-1";
			} else if (!user[2].equals(in.get("password"))) {
				status = "-2";
			} else if ("1".equals(in.get("checkques")) && !(user[4].equals(in.get("questionid")) && user[5].equals(in.get("answer")))) {
				status = "-3";
			} else {
				return serialize(user[0], user[1], user[2], user[3], "0");
			}
			return serialize(status, in.get("username"), in.get("password"), "", "0");
		} else if ("user/get_user".equals(action)) {
			return user == null ? "0" : serialize(user[0], user[1], user[3]);
		} else if ("user/synlogin".equals(action)) {
			user = find(in.get("uid"), true);
			return user == null ? "" : script("action=synlogin&username=" + URLEncoder.encode(user[1], "UTF-8")
					+ "&uid=" + user[0] + "&password=" + Client.md5(user[2]));
		} else if ("user/synlogout".equals(action)) {
			return script("action=synlogout");
		}
		return "";
	}

	private String[] find(String name, boolean isUid) {
		for (String[] user : users) {
			if ((isUid ? user[0] : user[1]).equals(name)) {
				return user;
			}
		}
		return null;
	}

	private String script(String action) throws IOException {
		long time = ComUtil.time();
		String code = Client.uc_authcode(action + "&time=" + time, "ENCODE", key, 0);
		return "<script type=\"text/javascript\" src=\"" + appUrl + "/api/uc.php?time=" + time + "&code="
				+ URLEncoder.encode(code, "UTF-8") + "\" reload=\"1\"></script>";
	}

	private static String serialize(String... values) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<root>\r\n");
		for (int i = 0; i < values.length; i++) {
			xml.append(" <item id=\"").append(i).append("\"><![CDATA[").append(values[i]).append("]]></item>\r\n");
		}
		return xml.append("</root>").toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		Properties settings = new Properties();
		try (InputStream in = UcenterStubServer.class.getResourceAsStream("server.properties")) {
			settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		UcenterStubServer server = new UcenterStubServer(Integer.parseInt(settings.getProperty("port")),
				settings.getProperty("appid"), settings.getProperty("key"), settings.getProperty("app_url"));
		System.out.println("Stand-in UCenter server on http://127.0.0.1:" + server.getPort() + "/index.php");
	}
}
