/*
 * Runs each test against an in-process HTTP server on a free local port whose /mq handler stores
 * every raw query string; the logging properties point at it. Tests log through MQ-enabled or
 * plain loggers, then check the captured queries, their field order and encoding, the cacheFlag,
 * and any stack trace stored in the local memcached under elog_ plus the record's logSid.
 */
package com.velralio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velralio.common.StringUtil;
import com.velralio.common.properties.Properties;
import com.velralio.entity.ELogMq;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;
import net.rubyeye.xmemcached.utils.AddrUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Needs the memcached that .ci/run starts on 127.0.0.1:11211.
 */
public class MqTest {
    private final PrintStream out = System.out;
    /**
     * The handler runs on a server thread while the test thread reads, so the list must tolerate
     * concurrent access.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private HttpServer mq;

    @Before
    public void startMq() throws Exception {
        // Port 0 lets the OS choose a free port, read back when building elog.mqUrl.
        mq = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mq.createContext("/mq", exchange -> {
            received.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        mq.start();
        // Reload first, then overwrite the properties with this test's MQ and memcached settings.
        ELogConfig.reLoadConfigure(null);
        configure("elog.mqFlag", "true", "elog.mqUrl", "http://127.0.0.1:" + mq.getAddress().getPort() + "/mq",
                "elog.sysPartner", "partner", "elog.sysIp", "127.0.0.1", "elog.serverUrl", "http://svc/test",
                "elog.memcachedUrl", "127.0.0.1:11211");
    }

    @After
    public void stopMq() {
        System.setOut(out);
        mq.stop(0);
    }

    private static void configure(String... keysAndValues) {
        Properties properties = new Properties();
        // Reads keys and values in pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        ELogConfig.loadConfigure(null).setProperties(properties);
    }

    private static String cached(String key) throws Exception {
        // A fresh client per lookup, shut down in finally, so no client threads outlive the check.
        MemcachedClient client = new XMemcachedClientBuilder(AddrUtil.getAddresses("127.0.0.1:11211")).build();
        try {
            return client.get(key);
        } finally {
            client.shutdown();
        }
    }

    private String sidOfTheOnlyRecord(String cacheFlag) {
        assertEquals(1, received.size());
        String query = received.get(0);
        // cacheFlag 1 marks a record whose stack trace went to memcached; 0 marks one with nothing
        // stored.
        assertTrue(query, query.contains("&cacheFlag=" + cacheFlag + "&"));
        // Keeps the value between &logSid= and the next &. For example, a=1&logSid=ab-c&x=2 gives
        // ab-c, and a query without it comes back unchanged.
        return query.replaceAll(".*&logSid=([^&]*)&.*", "$1");
    }

    @Test
    public void sendsEachRecordToTheMq() {
        ELogger.getLogger("mqjob", getClass(), true).info("paid {0}", "in full & a=b");

        assertEquals(1, received.size());
        // Fields arrive in a fixed order, form-encoded: spaces become +, & becomes %26 and =
        // becomes %3D, so "in full & a=b" reads in+full+%26+a%3Db.
        assertTrue(received.get(0), received.get(0).matches("servierUrl=http%3A%2F%2Fsvc%2Ftest&logSid=[0-9a-f-]{36}&sysPartner=partner"
                + "&sysTime=\\d{4}-\\d\\d-\\d\\d\\+\\d\\d%3A\\d\\d%3A\\d\\d&logName=mqjob&logLevel=INFO&sysIp=127.0.0.1"
                + "&cacheFlag=0&logMsg=paid\\+in\\+full\\+%26\\+a%3Db"));
    }

    @Test
    public void eachLoggerKeepsItsOwnLogNameAndMqFlag() {
        ELogger mqjob = ELogger.getLogger("mqjob", getClass(), true);
        ELogger.getLogger("otherjob", getClass()).info("not sent");
        mqjob.info("sent");

        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).contains("&logName=mqjob&"));
    }

    @Test
    public void storesAThrowablesStackTraceInMemcached() throws Exception {
        ELogger.getLogger("mqjob", getClass(), true).error("failed", new IllegalStateException("boom"));

        // Checked before cached creates its own client, so any Xmemcached thread found would have
        // been left by the logging call.
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Xmemcached")));
        String stackTrace = cached("elog_" + sidOfTheOnlyRecord("1"));
        assertTrue(stackTrace, stackTrace.startsWith("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void sendsNothingWhenAFlagIsOffOrTheMqUrlHasFiveCharacters() {
        ByteArrayOutputStream echoed = ELoggerTest.capture(true);
        ELogger.getLogger("mqjob", getClass()).info("logger flag off");
        configure("elog.mqFlag", "yes");
        // mqFlag yes is expected to count as off, like a logger made without the flag.
        ELogger.getLogger("mqjob", getClass(), true).info("elog.mqFlag off");
        configure("elog.mqFlag", "true", "elog.mqUrl", "http:");
        ELogger.getLogger("mqjob", getClass(), true).info("url too short");

        assertTrue(received.isEmpty());
        assertFalse(echoed.toString(), echoed.toString().contains("mqSetUrl"));
    }

    @Test
    public void storesNothingWhenTheMemcachedUrlHasTenCharactersOrFewer() throws Exception {
        configure("elog.memcachedUrl", "0:11211"); // reaches the local memcached, but is too short to be used
        ELogger.getLogger("mqjob", getClass(), true).error("failed", new IllegalStateException("boom"));

        // With the URL ignored, the record says cacheFlag 0 and nothing is stored under its id.
        assertNull(cached("elog_" + sidOfTheOnlyRecord("0")));
    }

    @Test
    public void recordsAreWrittenAsQueryStrings() {
        ELogMq record = new ELogMq();
        record.setLogMsg("");
        record.setLogCond("c d");
        record.setLogDesc("");
        // Unset fields print as null, the empty message and description are left out, and
        // cacheFlag defaults to 0; convert of null gives an empty string.
        assertEquals("servierUrl=null&logSid=null&sysPartner=null&sysTime=null&logName=null&logLevel=null&sysIp=null"
                + "&cacheFlag=0&logCond=c+d", StringUtil.convert(record.toParamsString()));
        assertEquals("", StringUtil.convert(null));
    }
}
