/*
 * Exercises file logging end to end. Each test resets the configuration and makes a logger through
 * a helper that first deletes its target file. It then writes a few lines and reads the file back
 * to check line format, level filtering, per-name files, reloading and the stdout echo. The static
 * helpers read, logger and capture are shared with the other test classes. capture swaps the
 * process-wide System streams, and the @After method restores them.
 */
package com.velralio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.log4j.DailyRollingFileAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs on src/test/resources/elog.properties: rootPath target/elog-test, level INFO, deploy 1.
 */
public class ELoggerTest {
    /**
     * Saved before any test swaps them, so restoreStreams can put the real streams back.
     */
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;

    @Before
    public void freshRoot() {
        // Reloading first keeps a configure call in one test from reaching the next test.
        ELogConfig.reLoadConfigure(null);
    }

    @After
    public void restoreStreams() {
        System.setOut(out);
        System.setErr(err);
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    static ELogger logger(String logName, String file) {
        // Deleting before the logger exists means the file holds only this test's lines.
        new File(file).delete();
        return ELogger.getLogger(logName, ELoggerTest.class);
    }

    static ByteArrayOutputStream capture(boolean stdout) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (stdout) {
            // The swap holds for the whole JVM until restoreStreams runs.
            System.setOut(new PrintStream(bytes, true));
        } else {
            System.setErr(new PrintStream(bytes, true));
        }
        return bytes;
    }

    @Test
    public void writesLinesAndStackTracesToTheFileOfItsLogName() throws IOException {
        ELogger log = logger("filejob", "target/elog-test/filejob.log");
        log.info("paid {0} of {1}", "3", "4");
        log.error("failed", new IllegalStateException("boom"));

        String[] lines = read("target/elog-test/filejob.log").split("\n");
        assertTrue(lines[0], lines[0].matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\]  \\[ logSid = [0-9a-f-]{36} \\]\tpaid 3 of 4  "));
        // Error lines carry the id as ${id} rather than in logSid brackets. The stack trace
        // follows on lines of its own.
        assertTrue(lines[1], lines[1].matches("\\[.{19}\\]  \\$\\{[0-9a-f-]{36}\\}\tfailed  "));
        assertEquals("java.lang.IllegalStateException: boom", lines[2]);
        assertTrue(lines[3], lines[3].startsWith("\tat com.velralio.api.ELoggerTest."));
    }

    @Test
    public void dropsCallsBelowElogLevel() throws IOException {
        ELogger log = logger("leveljob", "target/elog-test/leveljob.log");
        log.debug("quiet");
        log.warn("loud");

        String text = read("target/elog-test/leveljob.log");
        assertFalse(text.contains("quiet"));
        assertTrue(text.contains("loud"));
    }

    @Test
    public void rootLoggerNamesGetTheirOwnAppenders() throws IOException {
        new File("target/elog-test/pay/payments.log").delete();
        // The padded upper-case name is expected to write to pay/payments.log under the root.
        ELogger.getLogger(" PAY ", getClass()).info("to pay");
        assertTrue(read("target/elog-test/pay/payments.log").contains("to pay"));

        DailyRollingFileAppender orders = (DailyRollingFileAppender) ELogger.getLogger("orders", getClass())
                .getLogger().getAllAppenders().nextElement();
        // orders rolls hourly and writes its file directly under the root.
        assertEquals("'.'yyyy-MM-dd-HH", orders.getDatePattern());
        assertEquals(new File("target/elog-test/orders.log"), new File(orders.getFile()));
    }

    @Test
    public void reloadConfigAppliesToLoggersMadeAfterIt() throws IOException {
        ELogConfig.configure("/other.properties"); // elog.level=loud reads as DEBUG
        ELogger before = logger("reload", "target/elog-other/reload.log");
        before.debug("kept at DEBUG");
        // After the reload, the existing logger keeps DEBUG, while a logger fetched afterwards for
        // the same name filters at INFO.
        before.reloadConfig();
        ELogger.getLogger("reload", getClass()).debug("dropped at INFO");
        before.debug("still at DEBUG");

        String text = read("target/elog-other/reload.log");
        assertTrue(text.contains("kept at DEBUG"));
        assertTrue(text.contains("still at DEBUG"));
        assertFalse(text.contains("dropped at INFO"));
    }

    @Test
    public void aMissingPropertiesFileIsReportedAndChangesNothing() throws IOException {
        ByteArrayOutputStream errors = capture(false);
        // A missing file gives exactly one stderr line and leaves the INFO level in force.
        ELogConfig.configure("/missing.properties");
        assertEquals("Failed to load properties file: /missing.properties", errors.toString().trim());

        ELogger log = logger("missingjob", "target/elog-test/missingjob.log");
        log.debug("quiet");
        log.info("still here");
        String text = read("target/elog-test/missingjob.log");
        assertFalse(text.contains("quiet"));
        assertTrue(text.contains("still here"));
    }

    @Test
    public void deployOneEchoesTheIdAndMessage() throws IOException {
        ELogger log = logger("echojob", "target/elog-test/echojob.log");
        // One call is made before capture, so the captured stdout holds only the second call's
        // echo.
        log.info((Object) null);
        ByteArrayOutputStream echoed = capture(true);
        log.info("echo {0}", "me");

        // The echo is the id, a space and the message. The split limit of 2 keeps spaces inside
        // the message, so "echo me" stays whole.
        String[] echo = echoed.toString().trim().split(" ", 2);
        assertEquals("echo me", echo[1]);
        assertTrue(read("target/elog-test/echojob.log").contains("[ logSid = " + echo[0] + " ]\techo me"));
    }
}
