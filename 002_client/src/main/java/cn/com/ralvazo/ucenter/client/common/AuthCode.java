package cn.com.ralvazo.ucenter.client.common;

import java.io.UnsupportedEncodingException;

/**
 * Moves text between the application's charset (APP_CHARSET) and the server's (UC_CHARSET).
 */
public class AuthCode {

	/**
	 * The application's text as the server reads it, in UC_CHARSET; null passes through.
	 */
	public static String sendTransform(String $text) {
		return transform($text, Client.APP_CHARSET, Client.UC_CHARSET);
	}

	/**
	 * The server's reply as the application's text, in APP_CHARSET; null passes through.
	 */
	public static String receiveTransform(String $text) {
		return transform($text, Client.UC_CHARSET, Client.APP_CHARSET);
	}

	private static String transform(String $text, String $from, String $to) {
		if ($text == null || $from.equalsIgnoreCase($to)) {
			return $text;
		}
		try {
			return new String($text.getBytes($from), $to);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
