package org.apache.log4j;

import java.io.IOException;

/**
 * elog's own appender: a DailyRollingFileAppender that rolls by the configured date pattern.
 */
public class DailyRollingFileAppender2 extends DailyRollingFileAppender {
    public DailyRollingFileAppender2(Layout layout, String filename, String datePattern) throws IOException {
        super(layout, filename, datePattern);
    }
}
