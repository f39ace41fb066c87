/*
 * Talks to a UCenter server: the first Client constructed loads the static settings from
 * ucenter.properties on the classpath, and every instance and init call shares them. uc_api_post
 * joins the arguments into a query string, seals it with uc_authcode under UC_KEY and posts it as
 * a form to UC_API/index.php. uc_authcode combines MD5-derived keys, RC4 and Base64, and puts an
 * expiry time and a checksum in front of the text so decoding can reject expired or altered input.
 */
package cn.com.ralvazo.ucenter.client.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The connection to the UCenter server: its settings, the posted requests and uc_authcode.
 * The settings are read from ucenter.properties the first time a Client is constructed.
 */
public class Client {
	private final static Logger log = Logger.getLogger(Client.class);

	public static final String UC_CLIENT_RELEASE = "20110501";

	public static String DISCUZ_URL = "";
	public static String UC_API = "";
	public static String UC_KEY = "";
	public static String UC_APPID = "";
	public static String APP_CHARSET = "UTF-8";
	public static String UC_CHARSET = "UTF-8";

	/**
	 * Set inside the class lock before the file is read, so loading runs once per class loading
	 * even when the file is missing or unreadable.
	 */
	private static boolean loaded = false;

	public Client() {
		synchronized (Client.class) {
			if (!loaded) {
				loaded = true;
				Properties $settings = new Properties();
				try (InputStream in = Client.class.getResourceAsStream("/ucenter.properties")) {
					if (in != null) {
						$settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
						// Keys absent from the file keep the current static values.
						init($settings.getProperty("discuz_url", DISCUZ_URL), $settings.getProperty("uc_api", UC_API),
								$settings.getProperty("uc_key", UC_KEY), $settings.getProperty("uc_appid", UC_APPID),
								$settings.getProperty("app_charset", APP_CHARSET), $settings.getProperty("uc_charset", UC_CHARSET));
					}
				} catch (IOException e) {
					log.error("ucenter.properties can't be read", e);
				}
			}
		}
	}

	public void init(String discuz_url, String uc_api, String uc_key, String uc_appid, String app_charset, String uc_charset) {
		DISCUZ_URL = discuz_url;
		UC_API = uc_api;
		UC_KEY = uc_key;
		UC_APPID = uc_appid;
		APP_CHARSET = app_charset;
		UC_CHARSET = uc_charset;
	}

	/**
	 * Runs the action of the module on the server.
	 */
	public String call_user_func(String $module, String $action, Map<String, Object> $args) {
		return uc_api_post($module, $action, $args);
	}

	/**
	 * Posts the request to UC_API/index.php and returns the reply's body, or "" when the server
	 * can't be reached.
	 */
	public String uc_api_post(String $module, String $action, Map<String, Object> $args) {
		String $agent = "Java/" + System.getProperty("java.version");
		StringBuilder $input = new StringBuilder();
		for (Map.Entry<String, Object> $arg : $args.entrySet()) {
			$input.append(urlencode($arg.getKey())).append('=').append(urlencode(String.valueOf($arg.getValue()))).append('&');
		}
		// Each argument already ends with &; agent is the MD5 of the User-Agent value and time the
		// current Unix seconds.
		$input.append("agent=").append(md5($agent)).append("&time=").append(ComUtil.time());
		String $post = "m=" + urlencode($module) + "&a=" + urlencode($action) + "&inajax=2&release=" + UC_CLIENT_RELEASE
				+ "&input=" + urlencode(uc_authcode($input.toString(), "ENCODE")) + "&appid=" + urlencode(UC_APPID);
		try {
			HttpURLConnection $conn = (HttpURLConnection) new URL(UC_API + "/index.php").openConnection();
			$conn.setRequestMethod("POST");
			$conn.setDoOutput(true);
			$conn.setConnectTimeout(15000);
			$conn.setReadTimeout(15000);
			$conn.setRequestProperty("User-Agent", $agent);
			$conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = $conn.getOutputStream()) {
				out.write($post.getBytes(UC_CHARSET));
			}
			try (InputStream in = $conn.getInputStream()) {
				ByteArrayOutputStream $body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					$body.write(buf, 0, n);
				}
				return new String($body.toByteArray(), UC_CHARSET);
			}
		} catch (IOException e) {
			log.error("uc_api_post " + $module + "/" + $action + " failed", e);
			// Failures, including an HTTP error status that makes getInputStream throw, are logged
			// and return "", so callers must read "" as no answer.
			return "";
		}
	}

	/**
	 * uc_authcode with UC_KEY and no expiry.
	 */
	public String uc_authcode(String $string, String $operation) {
		return uc_authcode($string, $operation, UC_KEY, 0);
	}

	/**
	 * Encodes ("ENCODE") or decodes ("DECODE") with the key. An encoded text expires after
	 * $expiry seconds (0: never); decoding a tampered or expired text gives "".
	 */
	public static String uc_authcode(String $string, String $operation, String $key, int $expiry) {
		boolean $decode = "DECODE".equals($operation);
		// The 32-character MD5 of the key is split into halves and each hashed again: keya feeds
		// the cipher key, keyb the checksum.
		$key = md5($key);
		String $keya = md5($key.substring(0, 16));
		String $keyb = md5($key.substring(16, 32));
		if ($decode && ($string == null || $string.length() < 4)) {
			return "";
		}
		// keyc is 4 characters: on DECODE the input's first 4, on ENCODE the last 4 of an MD5 over
		// the current time, so two encodings of one text differ.
		String $keyc = $decode ? $string.substring(0, 4)
				: md5(String.valueOf(System.currentTimeMillis() * 1000 + System.nanoTime() / 1000 % 1000)).substring(28);
		// keya (32 characters) plus md5(keya + keyc) (32 more) give a 64-byte RC4 key.
		byte[] $cryptkey = ($keya + md5($keya + $keyc)).getBytes(StandardCharsets.US_ASCII);
		byte[] $input;
		if ($decode) {
			try {
				$input = Base64.getDecoder().decode($string.substring(4));
			} catch (IllegalArgumentException e) {
				return "";
			}
		} else {
			// A 26-character head: the expiry as 10 zero-padded digits (0000000000 for expiry 0),
			// then the first 16 hex characters of md5(text + keyb).
			String $head = String.format("%010d", $expiry > 0 ? $expiry + ComUtil.time() : 0) + md5($string + $keyb).substring(0, 16);
			$input = ($head + $string).getBytes(StandardCharsets.UTF_8);
		}
		byte[] $result = rc4($cryptkey, $input);
		if (!$decode) {
			// keyc then unpadded Base64; Java's decoder accepts the missing padding.
			return $keyc + Base64.getEncoder().withoutPadding().encodeToString($result);
		}
		// Shorter than the 26-byte head means nothing valid to check.
		if ($result.length < 26) {
			return "";
		}
		String $text = new String($result, 26, $result.length - 26, StandardCharsets.UTF_8);
		String $expires = new String($result, 0, 10, StandardCharsets.US_ASCII);
		String $check = new String($result, 10, 16, StandardCharsets.US_ASCII);
		if (!ComUtil.isNumber($expires)) {
			return "";
		}
		long $time = Long.parseLong($expires);
		// Accepted only when the expiry is 0 or still ahead and the checksum matches; an expiry of
		// 1 fails once 2 seconds have passed.
		if (($time == 0 || $time - ComUtil.time() > 0) && $check.equals(md5($text + $keyb).substring(0, 16))) {
			return $text;
		}
		return "";
	}

	/**
	 * RC4: the key schedule permutes a 256-entry box, then each byte is XORed with the next
	 * keystream byte, so the same key applied twice restores the data.
	 */
	private static byte[] rc4(byte[] $key, byte[] $data) {
		int[] $box = new int[256];
		for (int i = 0; i < 256; i++) {
			$box[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + $box[i] + ($key[i % $key.length] & 0xff)) % 256;
			int tmp = $box[i];
			$box[i] = $box[j];
			$box[j] = tmp;
		}
		byte[] $result = new byte[$data.length];
		for (int a = 0, j = 0, i = 0; i < $data.length; i++) {
			a = (a + 1) % 256;
			j = (j + $box[a]) % 256;
			int tmp = $box[a];
			$box[a] = $box[j];
			$box[j] = tmp;
			$result[i] = (byte) ($data[i] ^ $box[($box[a] + $box[j]) % 256]);
		}
		return $result;
	}

	public static String md5(String $text) {
		try {
			StringBuilder $hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest($text.getBytes(StandardCharsets.UTF_8))) {
				$hex.append(String.format("%02x", b & 0xff));
			}
			return $hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String urlencode(String $text) {
		try {
			return URLEncoder.encode($text, UC_CHARSET);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
