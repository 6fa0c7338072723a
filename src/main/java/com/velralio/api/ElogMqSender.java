/*
 * Builds an ELogMq record from a log entry and the config root, and sends it as the query string
 * of an HTTP GET to the configured MQ URL. For entries with a throwable, the stack trace text is
 * first stored in memcached under "elog_" plus the record id. The record itself carries only a
 * cache flag of 1 when that store succeeded, not the trace.
 */
package com.velralio.api;

import com.velralio.common.DateUtil;
import com.velralio.common.StringUtil;
import com.velralio.common.httpclient.HttpClientUtil;
import com.velralio.entity.ELogMq;
import com.velralio.entity.LogConfigRoot;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeoutException;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.MemcachedClientBuilder;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;
import net.rubyeye.xmemcached.exception.MemcachedException;
import net.rubyeye.xmemcached.utils.AddrUtil;

/**
 * mq sender
 *
 */
public class ElogMqSender {
    public static void sender(String logName, String logSid, String logLevel, String logMsg, LogConfigRoot config) {
        sender(logName, logSid, logLevel, null, null, logMsg, null, config);
    }

    /**
     * getTrace turns the throwable into its printed stack trace, which becomes the description
     * cached in memcached.
     */
    public static void sender(String logName, String logSid, String logLevel, String logMsg, Throwable t, LogConfigRoot config) {
        sender(logName, logSid, logLevel, null, null, logMsg, getTrace(t), config);
    }

    private static void sender(String logName, String logSid, String logLevel, String logCond, String logReturn, String logMsg, String logDesc,
                               LogConfigRoot config) {
        ELogMq eLogMq = new ELogMq();
        eLogMq.setLogSid(logSid);
        eLogMq.setLogName(logName);
        eLogMq.setLogLevel(logLevel);
        eLogMq.setLogMsg(logMsg);
        eLogMq.setSysIp(config.getSysIp());
        eLogMq.setSysPartner(config.getSysPartner());
        eLogMq.setSysTime(DateUtil.formatDate2Str());
        eLogMq.setServierUrl(config.getServierUrl());
        // Condition and return fields are set only for non-empty values, so null or "" leaves them
        // unset.
        if (logCond != null && logCond.length() > 0) {
            eLogMq.setLogCond(logCond);
        }
        if (logReturn != null && logReturn.length() > 0) {
            eLogMq.setLogReturn(logReturn);
        }
        //有错误日志，写入memcached
        if (logDesc != null && logDesc.length() > 0) {
            // The flag is set only when memcached stored the description.
            if (setMemcachedCache(config, logSid, logDesc)) {
                eLogMq.setCacheFlag(1);
            }
        }
        // The memcached write happens before the MQ checks in the next method, so a trace can be
        // cached even when nothing is sent.
        sender(config, eLogMq);
    }

    private static void sender(LogConfigRoot config, ELogMq eLogMq) {
        String webUrl = config.getMqUrl();
        // Nothing is sent when the config's MQ flag is off or the URL is null or 5 characters or
        // fewer.
        if (!config.getMqFlag() || webUrl == null || webUrl.length() <= 5) {
            return;
        }
        String mqSetUrl = webUrl + "?" + StringUtil.convert(eLogMq.toParamsString());
        System.out.println("mqSetUrl =" + mqSetUrl);
        // The response content is not used.
        HttpClientUtil.GetUrlContent(mqSetUrl, "UTF-8");
    }

    /**
     * Stores the log description in memcached under "elog_" + elogSid for 36000 seconds, and
     * returns whether it was stored.
     */
    public static boolean setMemcachedCache(LogConfigRoot config, String elogSid, String logDesc) {
        // A memcached URL of 10 characters or fewer counts as unset, so no cache flag is set.
        if ((config.getMemcachedUrl() == null) || (config.getMemcachedUrl().length() <= 10)) {
            return false;
        }
        // A new client is built on every call and shut down after it. Build and set failures are
        // printed and swallowed.
        MemcachedClientBuilder builder = new XMemcachedClientBuilder(AddrUtil.getAddresses(config.getMemcachedUrl()));
        MemcachedClient memcachedClient = null;
        try {
            memcachedClient = builder.build();
            if (memcachedClient != null) {
                String cache_key = "elog_" + elogSid;
                // 36000 seconds is 10 hours; set reports whether memcached stored the value.
                return memcachedClient.set(cache_key, 36000, logDesc);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (MemcachedException e) {
            e.printStackTrace();
        } finally {
            // Runs after the return above too, so the client is shut down on success as well as on
            // failure.
            if (memcachedClient != null) {
                try {
                    memcachedClient.shutdown();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after a caught exception or a null client.
        return false;
    }

    /**
     * Returns "" for a null throwable, which the caller does not treat as a description.
     */
    private static String getTrace(Throwable t) {
        StringWriter stringWriter = new StringWriter();
        if (t != null) {
            // Writes go straight into the StringWriter, so no flush is needed before toString.
            PrintWriter writer = new PrintWriter(stringWriter);
            t.printStackTrace(writer);
        }
        return stringWriter.toString();
    }
}
