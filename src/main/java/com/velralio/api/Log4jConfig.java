/*
 * Attaches a DailyRollingFileAppender to the given logger, using the file path, conversion pattern
 * and date pattern from a LogConfig; the file name gets ".log" appended, so "logs/app" becomes
 * "logs/app.log".
 */
package com.velralio.api;

import com.velralio.entity.LogConfig;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class Log4jConfig {
    public static void doLog4jConfig(Logger logger, LogConfig logConfig, Level level) {
        String logFileExt = ".log";
        String logFile = logConfig.getFile() + logFileExt;
        String conversionPattern = logConfig.getConversionPattern();
        String datePattern = logConfig.getDatePattern();
        PatternLayout layout = new PatternLayout();
        layout.setConversionPattern(conversionPattern);
        DailyRollingFileAppender appender = null;
        try {
            // The constructor opens the file; a failure is printed, not thrown.
            appender = new DailyRollingFileAppender(layout, logFile, datePattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.addAppender(appender);
    }
}
