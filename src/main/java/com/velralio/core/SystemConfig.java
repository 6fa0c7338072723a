/*
 * Holds constants for the properties file name and a deploy key.
 */
package com.velralio.core;

public class SystemConfig {
	public static final String ELOG_PROPERTIES_FILE_NAME = "elog.properties";
	public static final String ELOG_SYS_DEPLOY ="sys.deploy";
}
