/*
 * Holds one constant naming the default properties file, with a leading slash.
 */
package com.velralio.core;

public class PropertyConfig {
	public static final String DEFAULT_PROPERTY_FILE = "/elog.properties";
}
