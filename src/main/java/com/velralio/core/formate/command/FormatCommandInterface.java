/*
 * Declares a command that is first set up from one pattern piece and then asked to render a log
 * event.
 */
package com.velralio.core.formate.command;

import com.velralio.entity.Level;

public interface FormatCommandInterface {
	public void init(String patternPart);
	public String execute(String line, String appName, long timestamp,Level level, Object message,Throwable throwable);
}
