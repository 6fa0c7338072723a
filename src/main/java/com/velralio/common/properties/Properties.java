/*
 * Extends java.util.Properties with a load by classpath resource name that decodes the resource as
 * UTF-8 through a Reader, not the ISO-8859-1 of the stream overload.
 */
package com.velralio.common.properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class Properties extends java.util.Properties {
	/**
	 * 从classpath读取配置文件(UTF-8), 文件不存在时抛出IOException
	 */
	public void load(String file) throws IOException {
		InputStream in = Properties.class.getResourceAsStream(file);
		if (in == null) {
			throw new IOException("No such resource: " + file);
		}
		try (Reader reader = new InputStreamReader(in, "UTF-8")) {
			load(reader);
		}
	}
}
