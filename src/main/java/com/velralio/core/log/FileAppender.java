/*
 * Declares a class whose only method, activateOptions, has an empty body.
 */
package com.velralio.core.log;

public class FileAppender{
	public void activateOptions() {
	}
}
