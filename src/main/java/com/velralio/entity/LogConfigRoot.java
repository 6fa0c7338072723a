/*
 * Holds logging settings read from a properties set and builds one LogConfig per logger name, each
 * with a target file under the root path. setProperties first copies each elog.* key that is
 * present over the defaults. It then walks the comma-separated rootLogger list and builds a
 * LogConfig per name, using per-appender keys where given and the root values otherwise.
 * getLogConfig returns a stored config, or builds one from the root values for an unseen name.
 * Both paths create the file's parent directory and store the config in one static map shared by
 * all instances.
 */
package com.velralio.entity;

import com.velralio.common.properties.Properties;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LogConfigRoot {
	private String deploy = "2";
	private String rootPath = "/var/tmp/elog";
	//appender start
	private String datePattern = "'.'yyyy-MM-dd";
	private String encoding;
	private String conversionPattern = "[%d{yyyy-MM-dd HH:mm:ss}]  %m  %n";
	private String rootLogger;
	private Level level = Level.DEBUG;
	/**
	 * Static, so configs built through one instance are visible through every other. Keys are
	 * always lower-cased names.
	 */
	private static Map<String,LogConfig> elogFileConfigs= new HashMap<String,LogConfig>();
	//appender end
	
	//mq config start
	private boolean mqFlag = false;
	private String sysPartner;
	private String sysIp;
	private String mqUrl;
	private String memcachedUrl;
	private String servierUrl;
	/**
	 * setProperties sets this to 1 when elog.memcachedUrl is given, and never resets it to 0.
	 */
	private int cacheFlag = 0;//0mq,1内存
	//mq config end
	
	public String getDeploy() {
		return deploy;
	}

	public void setDeploy(String deploy) {
		this.deploy = deploy;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getDatePattern() {
		return datePattern;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getConversionPattern() {
		return conversionPattern;
	}

	public void setConversionPattern(String conversionPattern) {
		this.conversionPattern = conversionPattern;
	}

	public String getRootLogger() {
		return rootLogger;
	}

	public void setRootLogger(String rootLogger) {
		this.rootLogger = rootLogger;
	}
	

	public String getMemcachedUrl() {
		return memcachedUrl;
	}
	
	public boolean getMqFlag(){
		return mqFlag;
	}

	public String getSysPartner(){
		return sysPartner;
	}
	
	public String getSysIp(){
		return sysIp;
	}
	
	public String getMqUrl(){
		return mqUrl;
	}
	
	public String getServierUrl() {
		return servierUrl;
	}
	
	public int getCacheFlag() {
		return cacheFlag;
	}

	/**
	 * The name is trimmed and lower-cased before lookup, so " Order " and "order" share one entry,
	 * and it must not be null. An empty name never counts as stored, so it is rebuilt on every
	 * call.
	 */
	public LogConfig getLogConfig(String name){
		name=name.trim().toLowerCase();
		if(elogFileConfigs.get(name) == null || "".equals(name)){
			LogConfig logConfig = new LogConfig(name);
			// Example: with the default root path, the name "order" gives the file
			// /var/tmp/elog/order, and the directory /var/tmp/elog is created below if missing.
			logConfig.setFile(getRootPath() + "/" + name);
			logConfig.setDatePattern(getDatePattern());
			logConfig.setEncoding(getEncoding());
			logConfig.setConversionPattern(getConversionPattern());
			logConfig.setLevel(getLevel());
			String filePath = logConfig.getFile().substring(0, logConfig.getFile().lastIndexOf("/"));
			//判断文件夹是否存在,  不存在则创建
			File file = new File(filePath);
			if(!file.exists()){
				file.mkdirs();
			}
			elogFileConfigs.put(name, logConfig);
		}
		return elogFileConfigs.get(name);
	}
	
	/**
	 * Only keys that are present replace the current values; missing keys keep the defaults or
	 * earlier settings. The root-level keys are read before the appender loop because each
	 * appender falls back to them.
	 */
	public void setProperties(Properties properties){

		if(properties.getProperty("elog.deploy")!=null){
			this.deploy = properties.getProperty("elog.deploy");
		}
		if(properties.getProperty("elog.rootPath")!=null){
			this.rootPath = properties.getProperty("elog.rootPath");
		}
		if(properties.getProperty("elog.DatePattern")!=null){
			this.datePattern = properties.getProperty("elog.DatePattern");
		}
		if(properties.getProperty("elog.Encoding")!=null){
			this.encoding = properties.getProperty("elog.Encoding");
		}
		if(properties.getProperty("elog.ConversionPattern")!=null){
			this.conversionPattern = properties.getProperty("elog.ConversionPattern");
		}
		if(properties.getProperty("elog.rootLogger")!=null){
			this.rootLogger = properties.getProperty("elog.rootLogger");
		}
		if(properties.getProperty("elog.level")!=null){
			this.level = this.getLevel(properties.getProperty("elog.level"));
		}
		
		//mq config start
		if(properties.getProperty("elog.mqFlag")!=null){
			// Boolean.valueOf gives true only for "true" in any case, and false for any other
			// text.
			this.mqFlag = Boolean.valueOf(properties.getProperty("elog.mqFlag"));
		}
		if(properties.getProperty("elog.sysPartner")!=null){
			this.sysPartner = properties.getProperty("elog.sysPartner");
		}
		if(properties.getProperty("elog.sysIp")!=null){
			this.sysIp = properties.getProperty("elog.sysIp");
		}
		if(properties.getProperty("elog.mqUrl")!=null){
			this.mqUrl= properties.getProperty("elog.mqUrl");
		}
		if(properties.getProperty("elog.serverUrl")!=null){
			// The property key is spelled serverUrl, while the field is servierUrl.
			this.servierUrl= properties.getProperty("elog.serverUrl");
		}
		if(properties.getProperty("elog.memcachedUrl")!=null){
			this.memcachedUrl= properties.getProperty("elog.memcachedUrl");
			cacheFlag = 1;
		}
		//mq config end
		
		
		//初始化appender
		if(rootLogger!=null && rootLogger.length() > 0){
			// Example: "order, pay" splits into "order" and " pay", and the second is trimmed to
			// "pay". An empty entry, as in "order,,pay", fails the length check and is skipped.
			String[] logNames = rootLogger.split(",");
			for (int i = 0; i < logNames.length; i++) {
				String logName = logNames[i].trim();
				if(logName!=null && logName.length() > 0){
					LogConfig logConfig = new LogConfig(logName);
					
					if(properties.getProperty("elog.appender." + logName + ".File")!=null){
						// The File value is joined to the root path, so File=sub/order.log gives
						// rootPath/sub/order.log. The sub directory is then created below.
						logConfig.setFile(getRootPath() + "/" + properties.getProperty("elog.appender." + logName + ".File"));
					}else{
						logConfig.setFile(getRootPath() + "/" + logName);
					}
					if(properties.getProperty("elog.appender." + logName + ".datePattern")!=null){
						logConfig.setDatePattern(properties.getProperty("elog.appender." + logName + ".datePattern"));
					}else{
						logConfig.setDatePattern(getDatePattern());
					}
					if(properties.getProperty("elog.appender." + logName + ".encoding")!=null){
						logConfig.setEncoding(properties.getProperty("elog.appender." + logName + ".encoding"));
					}else{
						logConfig.setEncoding(getEncoding());
					}
					if(properties.getProperty("elog.appender." + logName + ".conversionPattern")!=null){
						logConfig.setConversionPattern(properties.getProperty("elog.appender." + logName + ".conversionPattern"));
					}else{
						logConfig.setConversionPattern(getConversionPattern());
					}
					if(properties.getProperty("elog.appender." + logName + ".level")!=null){
						logConfig.setLevel(getLevel(properties.getProperty("elog.appender." + logName + ".level")));
					}else{
						logConfig.setLevel(getLevel());
					}
					String filePath = logConfig.getFile().substring(0, logConfig.getFile().lastIndexOf("/"));
					//判断文件夹是否存在,  不存在则创建
					File file = new File(filePath);
					if(!file.exists()){
						file.mkdirs();
					}
					// The lower-cased key lets getLogConfig, which lower-cases its argument, find
					// this config instead of building a default one. A name repeated in rootLogger
					// replaces the earlier entry.
					elogFileConfigs.put(logName.toLowerCase(), logConfig);
				}
			}
		}
	}

	public Level getLevel() {
		return level;
	}
	
	/**
	 * Compares the trimmed text without regard to case, and falls back to DEBUG for anything it
	 * does not recognise. setProperties only calls it after a null check.
	 */
	private Level getLevel(String level){
		if (level.trim().equalsIgnoreCase("FATAL")) {
			return Level.FATAL;
		} else if (level.trim().equalsIgnoreCase("ERROR")) {
			return Level.ERROR;
		} else if (level.trim().equalsIgnoreCase("WARN")) {
			return Level.WARN;
		} else if (level.trim().equalsIgnoreCase("INFO")) {
			return Level.INFO;
		} else if (level.trim().equalsIgnoreCase("DEBUG")) {
			return Level.DEBUG;
		} else if (level.trim().equalsIgnoreCase("TRACE")) {
			return Level.TRACE;
		} else {
			return Level.DEBUG;
		}
	}
	
}
