/*
 * Computes the console's file locations once, when the class loads, from system properties. Data,
 * conf and logs sit under console.installation.dir, which defaults to "..", while the upload
 * directory comes from console.upload.dir, which defaults to "../upload". Relative values resolve
 * against the working directory.
 */
package com.misaria.console.util;

import java.io.File;

/**
 * The utility class for console files location.
 *
 */
public class FileLocationUtil {

    public final static String DATA_DIRECTORY = new File(System.getProperty("console.installation.dir", "..") + "/data").getAbsolutePath();

    public final static String CONF_DIRECTORY = new File(System.getProperty("console.installation.dir", "..") + "/conf").getAbsolutePath();

    /**
     * Not derived from the installation directory.
     */
    public final static String UPLOAD_DIRECTORY = new File(System.getProperty("console.upload.dir", "../upload")).getAbsolutePath();

    public final static String LOG_DIRECTORY = new File(System.getProperty("console.installation.dir", "..") + "/logs").getAbsolutePath();

    /**
     * Example: with console.installation.dir set to /srv/console, this is
     * /srv/console/data/console.history.
     */
    public final static String HISTORY_FILE = DATA_DIRECTORY + "/console.history";

    public final static String SERIALIZED_APPLICATIONS = DATA_DIRECTORY + "/applications.xml";

    public final static String SERIALIZED_USERS = DATA_DIRECTORY + "/users.xml";

    public final static String SERIALIZED_ZONES = DATA_DIRECTORY + "/zones.xml";

    public final static String SERIALIZED_NODES = DATA_DIRECTORY + "/nodes.xml";

    public final static String SERIALIZED_EXTERNAL_NODES = DATA_DIRECTORY + "/external_nodes.xml";

    public final static String SERIALIZED_DISABLED_MICROSERVICES = DATA_DIRECTORY + "/disabled_microservices.xml";

    public final static String CONFIGURATION_FILE =  CONF_DIRECTORY + "/settings.yml";

    public final static String LOG_FILE = LOG_DIRECTORY + "/console.log";

}
