/*
 * Reads the whole response of a plain GET into memory and decodes it with the caller's charset
 * name. Any failure prints the stack trace and yields null, including an unknown charset name or
 * an HTTP error status that makes getInputStream throw.
 */
package com.velralio.common.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClientUtil {
	/**
	 * GET请求url, 按encoding返回内容; 失败时打印错误并返回null
	 */
	public static String GetUrlContent(String url, String encoding) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				return new String(out.toByteArray(), encoding);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
