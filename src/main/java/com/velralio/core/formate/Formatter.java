/*
 * Declares a contract for turning one log event into text, set up beforehand through named
 * properties.
 */
package com.velralio.core.formate;

import com.velralio.entity.Level;

public interface Formatter {
	public String format(String line, String appName, long timestamp,Level level, Object message,Throwable throwable);
	public void setProperty(String propName, String propValue);
	public String[] getPropertyNames();
}
