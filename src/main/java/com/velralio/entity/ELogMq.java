/*
 * Carries one log record as mutable fields, together with a cache flag and a server URL, and
 * flattens it into a URL query string through toParamsString. Setters may fill the fields in any
 * order. toParamsString reads them only at call time and passes each text value through the
 * private encode helper. No setter checks its value, so null or empty values are accepted. Whether
 * those values are null or empty decides which keys appear in the output.
 */
package com.velralio.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ELogMq {
	/**sessionid + requestid**/
	private String logSid;
	private String sysPartner;
	/**日志发生时间**/
	private String sysTime;
	/**日志名称**/
	private String logName;
	/**日志级别**/
	private String logLevel;
	/**日志信息**/
	private String logMsg;
	/**机器**/
	private String sysIp;
	/**日志条件**/
	private String logCond;
	/**日志返回**/
	private String logReturn;
	/**日志描述**/
	private String logDesc;
	
	private int cacheFlag = 0;//0mq,1内存
	
	/**
	 * Written first by toParamsString, under the key servierUrl.
	 */
	private String servierUrl;
	
	public String getLogSid() {
		return logSid;
	}
	public void setLogSid(String logSid) {
		this.logSid = logSid;
	}
	public String getSysPartner() {
		return sysPartner;
	}
	public void setSysPartner(String sysPartner) {
		this.sysPartner = sysPartner;
	}
	public String getSysTime() {
		return sysTime;
	}
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	public String getLogName() {
		return logName;
	}
	public void setLogName(String logName) {
		this.logName = logName;
	}
	public String getLogLevel() {
		return logLevel;
	}
	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}
	public String getLogMsg() {
		return logMsg;
	}
	public void setLogMsg(String logMsg) {
		this.logMsg = logMsg;
	}
	public String getSysIp() {
		return sysIp;
	}
	public void setSysIp(String sysIp) {
		this.sysIp = sysIp;
	}
	public String getLogCond() {
		return logCond;
	}
	public void setLogCond(String logCond) {
		this.logCond = logCond;
	}
	public String getLogReturn() {
		return logReturn;
	}
	public void setLogReturn(String logReturn) {
		this.logReturn = logReturn;
	}
	public String getLogDesc() {
		return logDesc;
	}
	public void setLogDesc(String logDesc) {
		this.logDesc = logDesc;
	}
	
	public int getCacheFlag() {
		return cacheFlag;
	}
	public void setCacheFlag(int cacheFlag) {
		this.cacheFlag = cacheFlag;
	}
	
	public String getServierUrl() {
		return servierUrl;
	}
	public void setServierUrl(String servierUrl) {
		this.servierUrl = servierUrl;
	}
	/**
	 * The first eight fields always appear, in this order, and a null value is written as the text
	 * "null". Values are URL-encoded as UTF-8, so an & or = inside one becomes %26 or %3D.
	 */
	public String toParamsString(){
		StringBuilder s = new StringBuilder();
		s.append("servierUrl=").append(encode(servierUrl));
		s.append("&logSid=").append(encode(logSid));
		s.append("&sysPartner=").append(encode(sysPartner));
		s.append("&sysTime=").append(encode(sysTime));
		s.append("&logName=").append(encode(logName));
		s.append("&logLevel=").append(encode(logLevel));
		s.append("&sysIp=").append(encode(sysIp));
		// The int is appended as plain digits, without going through encode.
		s.append("&cacheFlag=").append(cacheFlag);
		// Unlike the fixed fields, these four text fields are left out entirely when null or
		// empty. A reader of the string must therefore treat a missing key as absent.
		if(logMsg !=null && !"".equals(logMsg)){
			s.append("&logMsg=").append(encode(logMsg));
		}
		if(logCond!=null && !"".equals(logCond)){
			s.append("&logCond=").append(encode(logCond));
		}
		if(logReturn!=null && !"".equals(logReturn)){
			s.append("&logReturn=").append(encode(logReturn));
		}
		if(logDesc!=null && !"".equals(logDesc)){
			s.append("&logDesc=").append(encode(logDesc));
		}
		return s.toString();
	}
	
	//参数值按UTF-8编码
	private static String encode(String value){
		try {
			// Example: "a b&c" becomes "a+b%26c", because URLEncoder writes a space as a plus
			// sign.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not expected to run. Turning the
			// checked exception into an unchecked one means callers need not declare it.
			throw new IllegalStateException(e);
		}
	}
}
