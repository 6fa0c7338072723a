/*
 * Checks that configuring from /other.properties before any logger is made takes effect. A DEBUG
 * line must reach the logger's file, and its appender must roll daily.
 */
package com.velralio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.apache.log4j.DailyRollingFileAppender;
import org.junit.Test;

/**
 * Alone in its JVM, so configure runs before any logger exists.
 */
public class ConfigureFirstTest {
    @Test
    public void configureBeforeAnyLoggerAppliesThatFileAndKeepsDefaultsForAbsentKeys() throws IOException {
        ELogConfig.configure("/other.properties");
        ELogger log = ELoggerTest.logger("first", "target/elog-other/first.log");
        log.debug("debug kept");

        // Expected line: a bracketed timestamp, two spaces, the 36-character id in logSid
        // brackets, a tab, the message, two spaces and a newline.
        assertTrue(ELoggerTest.read("target/elog-other/first.log")
                .matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\]  \\[ logSid = [0-9a-f-]{36} \\]\tdebug kept  \n"));
        DailyRollingFileAppender appender = (DailyRollingFileAppender) log.getLogger().getAllAppenders().nextElement();
        assertEquals("'.'yyyy-MM-dd", appender.getDatePattern());
    }
}
