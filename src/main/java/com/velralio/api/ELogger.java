/*
 * Wraps a log4j logger so that each record gets a random id and can also go to an MQ and to
 * stdout. Construction runs init, which takes the shared config root, copies its level as this
 * logger's threshold and attaches a file appender picked by log name. Each level method checks
 * that threshold, formats the message with MessageFormat when given parameters, and passes it to
 * forcedLog. forcedLog hands the event straight to the log4j appenders, then applies the MQ and
 * deploy switches from the same root.
 */
package com.velralio.api;

import com.velralio.entity.Level;
import com.velralio.entity.LogConfigRoot;

import java.text.MessageFormat;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Wraps a log4j Logger. Each ELogger keeps its own class name, log name, MQ flag, level and config.
 */
public class ELogger {
    private String clazzName;

    /**
     * Stays "elog" for loggers built without a log name; init uses it to pick the appender config
     * and the MQ sender uses it to name records.
     */
    private String logName = "elog";

    /**
     * Per-logger MQ switch; a record goes to the MQ only when this flag and the config root's MQ
     * flag are both true.
     */
    private boolean mqFlag = false;

    /**
     * Replaced in init by the config level; a call logs only when this level's toInt() is at most
     * the toInt() of the call's level.
     */
    private Level level = Level.DEBUG;

    private LogConfigRoot logConfigRoot = null;

    private final Logger logger;

    /**
     * Given to each LoggingEvent so log4j treats this class as the logging wrapper when it works
     * out the caller's location.
     */
    private final static String FQCN = ELogger.class.getName();

    /**
     * Every factory builds a new ELogger, running init each time; overloads without mqFlag pass
     * false, and those without a log name keep "elog".
     */
    public static ELogger getLogger(Class<?> clazz, boolean mqFlag) {
        return new ELogger(clazz.getName(), mqFlag);
    }

    public static ELogger getLogger(String logName, Class<?> clazz, boolean mqFlag) {
        return new ELogger(logName, clazz.getName(), mqFlag);
    }

    public static ELogger getLogger(String clazzName, boolean mqFlag) {
        return new ELogger(clazzName, mqFlag);
    }

    public static ELogger getLogger(String logName, String clazzName, boolean mqFlag) {
        return new ELogger(logName, clazzName, mqFlag);
    }

    public static ELogger getLogger(Class<?> clazz) {
        return new ELogger(clazz.getName(), false);
    }

    public static ELogger getLogger(String logName, Class<?> clazz) {
        return new ELogger(logName, clazz.getName(), false);
    }

    public static ELogger getLogger(String clazzName) {
        return new ELogger(clazzName, false);
    }

    public static ELogger getLogger(String logName, String clazzName) {
        return new ELogger(logName, clazzName, false);
    }

    /**
     * Each level has four overloads: a plain message, a message with a throwable, a MessageFormat
     * pattern with parameters, and a pattern with a throwable and parameters.
     */
    public void trace(Object message) {
        if (level.toInt() <= Level.TRACE.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.TRACE, message);
        }
    }

    public void trace(Object message, Throwable t) {
        if (level.toInt() <= Level.TRACE.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.TRACE, message, t);
        }
    }

    /**
     * The check runs before format, so a skipped call never builds the string. A call such as
     * trace("x", t) with a Throwable picks trace(Object, Throwable), since Java prefers a
     * non-varargs match, so a lone Throwable after the message never reaches this overload.
     */
    public void trace(String message, Object... params) {
        if (level.toInt() <= Level.TRACE.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.TRACE, format(message, params));
        }
    }

    public void trace(String message, Throwable t, Object... params) {
        if (level.toInt() <= Level.TRACE.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.TRACE, format(message, params), t);
        }
    }

    public void debug(Object message) {
        if (level.toInt() <= Level.DEBUG.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.DEBUG, message);
        }
    }

    public void debug(Object message, Throwable t) {
        if (level.toInt() <= Level.DEBUG.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.DEBUG, message, t);
        }
    }

    /**
     * Example: debug("user {0} has {1} items", "u1", 3) logs "user u1 has 3 items".
     */
    public void debug(String message, Object... params) {
        if (level.toInt() <= Level.DEBUG.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.DEBUG, format(message, params));
        }
    }

    public void debug(String message, Throwable t, Object... params) {
        if (level.toInt() <= Level.DEBUG.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.DEBUG, format(message, params), t);
        }
    }

    public void info(Object message) {
        if (level.toInt() <= Level.INFO.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.INFO, message);
        }
    }

    public void info(Object message, Throwable t) {
        if (level.toInt() <= Level.INFO.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.INFO, message, t);
        }
    }

    public void info(String message, Object... params) {
        if (level.toInt() <= Level.INFO.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.INFO, format(message, params));
        }
    }

    public void info(String message, Throwable t, Object... params) {
        if (level.toInt() <= Level.INFO.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.INFO, format(message, params), t);
        }
    }

    public void warn(Object message) {
        if (level.toInt() <= Level.WARN.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.WARN, message);
        }
    }

    public void warn(Object message, Throwable t) {
        if (level.toInt() <= Level.WARN.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.WARN, message, t);
        }
    }

    public void warn(String message, Object... params) {
        if (level.toInt() <= Level.WARN.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.WARN, format(message, params));
        }
    }

    public void warn(String message, Throwable t, Object... params) {
        if (level.toInt() <= Level.WARN.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.WARN, format(message, params), t);
        }
    }

    public void error(Object message) {
        if (level.toInt() <= Level.ERROR.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.ERROR, message);
        }
    }

    public void error(Object message, Throwable t) {
        if (level.toInt() <= Level.ERROR.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.ERROR, message, t);
        }
    }

    public void error(String message, Object... params) {
        if (level.toInt() <= Level.ERROR.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.ERROR, format(message, params));
        }
    }

    public void error(String message, Throwable t, Object... params) {
        if (level.toInt() <= Level.ERROR.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.ERROR, format(message, params), t);
        }
    }

    public void fatal(Object message) {
        if (level.toInt() <= Level.FATAL.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.FATAL, message);
        }
    }

    public void fatal(Object message, Throwable t) {
        if (level.toInt() <= Level.FATAL.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.FATAL, message, t);
        }
    }

    public void fatal(String message, Object... params) {
        if (level.toInt() <= Level.FATAL.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.FATAL, format(message, params));
        }
    }

    public void fatal(String message, Throwable t, Object... params) {
        if (level.toInt() <= Level.FATAL.toInt()) {
            forcedLog(logger, org.apache.log4j.Level.FATAL, format(message, params), t);
        }
    }

    /**
     * Also sets this logger's log name. That name picks the appender config in init() and names the
     * records sent to the MQ.
     */
    public ELogger(String logName, String clazzName, boolean mqFlag) {
        this.mqFlag = mqFlag;
        this.clazzName = clazzName;
        this.logName = logName;
        // log4j returns the same Logger for the same name, so ELoggers with one log name share a
        // log4j logger.
        logger = Logger.getLogger(logName);
        // init reads logger and logName, so it has to run after both are set.
        init();
    }

    /**
     * Keeps the log name "elog", while the log4j logger itself is named after the class.
     */
    public ELogger(String clazzName, boolean mqFlag) {
        this.mqFlag = mqFlag;
        this.clazzName = clazzName;
        // Named after the class while logName stays "elog", so init picks the "elog" appender
        // config.
        logger = Logger.getLogger(clazzName);
        init();
    }

    /**
     * Writes msg at ERROR when the assertion is false, skipping this logger's level check but
     * keeping the MQ and deploy steps.
     */
    private void assertLog(boolean assertion, String msg) {
        if (!assertion) {
            forcedLog(logger, org.apache.log4j.Level.ERROR, msg);
        }
    }

    private void forcedLog(Logger tlogger, org.apache.log4j.Level level, Object message) {
        // The id links the file line, the MQ record and the stdout line of one record.
        String logSid = UUID.randomUUID().toString();
        tlogger.callAppenders(new LoggingEvent(FQCN, tlogger, level, "[ logSid = " + logSid + " ]\t" + message, null));
        //mqFlag:表示是否发送数据到mq
        if (mqFlag && logConfigRoot.getMqFlag()) {
            // String.valueOf turns a null message into "null" for the MQ record.
            ElogMqSender.sender(logName, logSid, level.toString(), String.valueOf(message), logConfigRoot);
        }
        // When the config's deploy value, trimmed, is "1", the id and message are also printed to
        // stdout.
        if ("1".equals(logConfigRoot.getDeploy().trim())) {
            System.out.println(logSid + " " + message);
        }
    }

    private void forcedLog(Logger tlogger, org.apache.log4j.Level level, Object message, Throwable t) {
        String logSid = UUID.randomUUID().toString();
        // This variant tags the file line as "${id}" rather than "[ logSid = id ]" and hands the
        // throwable to log4j and to the MQ sender; the stdout line leaves it out.
        tlogger.callAppenders(new LoggingEvent(FQCN, tlogger, level, "${" + logSid + "}\t" + message, t));
        if (mqFlag && logConfigRoot.getMqFlag()) {
            ElogMqSender.sender(logName, logSid, level.toString(), String.valueOf(message), t, logConfigRoot);
        }
        if ("1".equals(logConfigRoot.getDeploy().trim())) {
            System.out.println(logSid + " " + message);
        }
    }

    private static String format(String message, Object... params) {
        // A single quote in the pattern starts quoted text, so two are needed to print one.
        return MessageFormat.format(message, params);
    }

    /**
     * The level is copied once here, so later changes to the root do not change this logger's
     * threshold.
     */
    private void init() {
        logConfigRoot = ELogConfig.loadConfigure(this);
        level = logConfigRoot.getLevel();
        Log4jConfig.doLog4jConfig(
                this.logger,
                logConfigRoot.getLogConfig(logName),
                org.apache.log4j.Level.DEBUG
        );
    }

    /**
     * Rebuilds the shared root from the default file; this logger keeps the root and level it took
     * in init, while ELoggers built later take the new root.
     */
    public void reloadConfig() {
        ELogConfig.reLoadConfigure(this);
    }

    public String getLogName() {
        return logName;
    }

    public Logger getLogger() {
        return logger;
    }

    public String getClazzName() {
        return clazzName;
    }
}
