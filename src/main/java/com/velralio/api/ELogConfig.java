/*
 * Keeps one process-wide LogConfigRoot filled from a properties file. loadConfigure builds it on
 * first use, reLoadConfigure swaps in a fresh root and refills it from the default file, and
 * configure(file) loads a file into the current root, creating one if none exists.
 */
package com.velralio.api;

import com.velralio.common.properties.Properties;
import com.velralio.entity.LogConfigRoot;

import java.io.IOException;

public class ELogConfig {
    public static final String DEFAULT_PROPERTY_FILE = "/elog.properties";

    private static LogConfigRoot confRoot = null;

    private String file;


    public static void configure() {
        configure(DEFAULT_PROPERTY_FILE);
    }

    /**
     * Read configuration from a properties file,
     * the default properties file is "/elog.properties".
     *
     * @param file properties file
     */
    public static void configure(String file) {
        Properties conf = new Properties();
        try {
            conf.load(file);
            if (confRoot == null) {
                confRoot = new LogConfigRoot();
            }
            confRoot.setProperties(conf);
        } catch (IOException e) {
            System.err.println("Failed to load properties file: " + file);
        }
    }

    public static synchronized LogConfigRoot loadConfigure(ELogger logger) {
        if (confRoot == null) {
            reLoadConfigure(logger);
        }
        return confRoot;
    }

    /**
     * The root is replaced before loading, so a failed load leaves a fresh root with no properties
     * set.
     */
    public static synchronized void reLoadConfigure(ELogger logger) {
        confRoot = new LogConfigRoot();
        ELogConfig.configure();
    }
}
