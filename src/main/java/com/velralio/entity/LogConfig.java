/*
 * Holds one log name's appender settings, filled in by setters after construction. Only file, date
 * pattern and conversion pattern can be read back.
 */
package com.velralio.entity;

/**
 * 一个日志名称的appender配置
 */
public class LogConfig {
	/**
	 * Set only by the constructor and never read in this class.
	 */
	private String name;
	/**日志文件, 不含.log**/
	private String file;
	private String datePattern;
	private String encoding;
	private String conversionPattern;
	private Level level;

	public LogConfig(String name) {
		this.name = name;
	}

	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String getDatePattern() {
		return datePattern;
	}
	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}
	/**
	 * Encoding, like level, is write-only here.
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public String getConversionPattern() {
		return conversionPattern;
	}
	public void setConversionPattern(String conversionPattern) {
		this.conversionPattern = conversionPattern;
	}
	public void setLevel(Level level) {
		this.level = level;
	}
}
