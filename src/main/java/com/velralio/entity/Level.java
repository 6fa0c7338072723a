/*
 * Ranks are the ordinals, so TRACE is 0 and FATAL is 5.
 */
package com.velralio.entity;

/**
 * 日志级别, 从低到高排列
 */
public enum Level {
	TRACE, DEBUG, INFO, WARN, ERROR, FATAL;

	public int toInt() {
		return ordinal();
	}
}
