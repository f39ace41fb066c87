package cn.com.ralvazo.ucenter.client.common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * PHP-like helpers for the UCenter protocol.
 */
public class ComUtil {

	/**
	 * Splits a query string such as "a=1&amp;b=2" into the map, URL-decoding keys and values.
	 */
	public static void parse_str(String $query, Map<String, String> $map) {
		if ($query == null) {
			return;
		}
		for (String $pair : $query.split("&")) {
			if ($pair.isEmpty()) {
				continue;
			}
			int $eq = $pair.indexOf('=');
			String $key = $eq < 0 ? $pair : $pair.substring(0, $eq);
			String $value = $eq < 0 ? "" : $pair.substring($eq + 1);
			try {
				$map.put(URLDecoder.decode($key, Client.UC_CHARSET), URLDecoder.decode($value, Client.UC_CHARSET));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// a pair that can't be decoded is left out
			}
		}
	}

	/**
	 * The current Unix time in seconds.
	 */
	public static long time() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * The number in the text, or 0 for null or a text that is not a number.
	 */
	public static long tolong(String $text) {
		try {
			return Long.parseLong($text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * True when the text is digits only.
	 */
	public static boolean isNumber(String $text) {
		return $text != null && $text.matches("[0-9]+");
	}
}
