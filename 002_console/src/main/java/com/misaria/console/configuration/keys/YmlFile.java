/*
 * Describes where each setting sits in the YAML configuration and what Java type its value should
 * have. Each constant holds a path of nested keys, for example events then defaultListSize.
 * Readers walk a path one segment at a time through the nested maps and check the leaf against
 * getType. Groups of constants mirror the nested configuration objects: printer, events, node,
 * peer, SSL, repository and the flags at the top level.
 */
package com.misaria.console.configuration.keys;

import java.util.Map;

public enum YmlFile {

    VERBOSE_MODE(Boolean.class, new String[]{"verboseMode"}),
    ECHO_MODE(Boolean.class, new String[]{"echoMode"}),
    INTERACTIVE_MODE(Boolean.class, new String[]{"interactiveMode"}),

    LOGGING_CONFIGURATION(String.class, new String[]{"logging", "configuration"}),

    SCRIPT_DIRECTORY(String.class, new String[]{"script", "directory"}),
    TEMP_DIRECTORY(String.class, new String[]{"temp", "directory"}),

    REPOSITORY_DEFAULT(String.class, new String[]{"repository", "default"}),
    /**
     * Typed as Map because its value is the whole set of named repository definitions, not a
     * single leaf.
     */
    REPOSITORY_DEFINITION(Map.class, new String[]{"repository", "definition"}),
    /**
     * These eight paths have a null third segment at the level of the REPOSITORY_DEFINITION map's
     * keys. Walking one needs a definition name put into that slot; with a name local, the path
     * becomes repository, definition, local, type.
     */
    REPOSITORY_DEFINITION_TYPE(String.class, new String[]{"repository", "definition", null, "type"}),
    REPOSITORY_DEFINITION_AUTH_TYPE(String.class, new String[]{"repository", "definition", null, "authType"}),
    REPOSITORY_DEFINITION_PATH(String.class, new String[]{"repository", "definition", null, "path"}),
    REPOSITORY_DEFINITION_URL(String.class, new String[]{"repository", "definition", null, "url"}),
    REPOSITORY_DEFINITION_USERNAME(String.class, new String[]{"repository", "definition", null, "username"}),
    REPOSITORY_DEFINITION_PASSWORD(String.class, new String[]{"repository", "definition", null, "password"}),
    REPOSITORY_DEFINITION_CONNECTION_TIMEOUT(Integer.class, new String[]{"repository", "definition", null, "connectionTimeout"}),
    REPOSITORY_DEFINITION_READ_TIMEOUT(Integer.class, new String[]{"repository", "definition", null, "readTimeout"}),

    SSL_CLIENT_CERTIFICATE(String.class, new String[]{"ssl", "client", "certificate"}),
    SSL_CLIENT_PRIVATE_KEY(String.class, new String[]{"ssl", "client", "privateKey"}),
    SSL_SERVER_CERTIFICATE(String.class, new String[]{"ssl", "server", "certificate"}),

    DATA_PRINTER_PRINT_HEADERS(Boolean.class, new String[]{"dataPrinter", "printHeaders"}),
    DATA_PRINTER_DISPLAY(String.class, new String[]{"dataPrinter", "display"}),
    DATA_PRINTER_SEPARATOR(String.class, new String[]{"dataPrinter", "separator"}),

    EVENTS_DEFAULT_LIST_SIZE(Integer.class, new String[]{"events", "defaultListSize"}),
    EVENTS_SHORT_DESCRIPTION_MAX_SIZE(Integer.class, new String[]{"events", "shortDescriptionMaxSize"}),

    NODE_IS_SSL(Boolean.class, new String[]{"node", "isSSL"}),
    NODE_ADDRESS(String.class, new String[]{"node", "address"}),
    NODE_TRANSMISSION_PORT(Integer.class, new String[]{"node", "transmissionPort"}),
    NODE_CONNECTION_TIMEOUT(Integer.class, new String[]{"node", "connectionTimeout"}),
    NODE_READ_TIMEOUT(Integer.class, new String[]{"node", "readTimeout"}),

    PEER_JLRMC_PORT(Integer.class, new String[]{"peer", "jlrmcPort"}),
    PEER_QUEUE_PORT(Integer.class, new String[]{"peer", "queuePort"}),
    PEER_TRANSMISSION_PORT(Integer.class, new String[]{"peer", "transmissionPort"}),
    PEER_INFORMATION_PORT(Integer.class, new String[]{"peer", "informationPort"}),
    PEER_CONNECTION_TIMEOUT(Integer.class, new String[]{"peer", "connectionTimeout"}),
    PEER_READ_TIMEOUT(Integer.class, new String[]{"peer", "readTimeout"});


    /**
     * Because the constructor takes String[]... varargs, every constant stores an array of paths.
     * Each constant here passes exactly one, so getPaths()[0] is its path.
     */
    private String[][] paths;
    private Class type;

    YmlFile(Class type, String[]... paths) {
        this.paths = paths;
        this.type = type;
    }

    public Class getType() {
        return type;
    }

    /**
     * Returns the internal arrays without copying, so callers must not write into them.
     */
    public String[][] getPaths() {
        return paths;
    }
}
