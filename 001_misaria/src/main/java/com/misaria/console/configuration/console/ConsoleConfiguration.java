/*
 * Aggregates every console setting: four nested configuration objects, a map of attribute sets
 * keyed by scope name, and scalar options such as the starting context and log level. The
 * constructor fills every field with a default. Readers then overwrite chosen values through the
 * setters or by mutating the nested objects, which the getters return as live instances rather
 * than copies.
 */
package com.misaria.console.configuration.console;

import com.misaria.console.internal.model.log.LogLevel;

import java.util.HashMap;
import java.util.Map;

public class ConsoleConfiguration {

    private SecurityConfiguration securityConfiguration;
    private NodesConfiguration nodesConfiguration;
    private ExternalNodesConfiguration externalNodesConfiguration;
    private DataPrinterConfiguration dataPrinterConfiguration;
    private Map<String, AttributesConfiguration> attributesConfigurationMap;

    /**
     * FileConfigurationReaderImpl rejects a file value that does not start with "/".
     */
    private String startingContext;
    private LogLevel logLevel;
    /**
     * ControlConfigurationReaderImpl forces this to true and interactiveMode to false, and
     * FileConfigurationReaderImpl reads neither of the two.
     */
    private boolean disableSerialization;
    private boolean verboseMode;
    private boolean interactiveMode;
    private boolean echoMode;

    /**
     * Defaults are starting context /jlns/zone/default, log level INFO, verbose and interactive
     * on, and echo and serialization-disabling off.
     */
    public ConsoleConfiguration() {
        securityConfiguration = new SecurityConfiguration();
        nodesConfiguration = new NodesConfiguration();
        externalNodesConfiguration = new ExternalNodesConfiguration();
        dataPrinterConfiguration = new DataPrinterConfiguration();
        attributesConfigurationMap = new HashMap<>();
        startingContext = "/jlns/zone/default";
        logLevel = LogLevel.INFO;
        disableSerialization = false;
        verboseMode = true;
        interactiveMode = true;
        echoMode = false;

        // Default configuration
        attributesConfigurationMap.put("cloud", new AttributesConfiguration(true));
        // Each of these five scopes starts with every attribute. A scope listed under "attributes"
        // in the configuration file is replaced by an entry holding only the names listed there.
        attributesConfigurationMap.put("zone", new AttributesConfiguration(true));
        attributesConfigurationMap.put("node", new AttributesConfiguration(true));
        attributesConfigurationMap.put("microservice", new AttributesConfiguration(true));
        attributesConfigurationMap.put("application", new AttributesConfiguration(true));
    }

    public String getStartingContext() {
        return startingContext;
    }

    public void setStartingContext(String startingContext) {
        this.startingContext = startingContext;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isDisableSerialization() {
        return disableSerialization;
    }

    public void setDisableSerialization(boolean disableSerialization) {
        this.disableSerialization = disableSerialization;
    }

    public boolean isVerboseMode() {
        return verboseMode;
    }

    public void setVerboseMode(boolean verboseMode) {
        this.verboseMode = verboseMode;
    }

    public boolean isInteractiveMode() {
        return interactiveMode;
    }

    public void setInteractiveMode(boolean interactiveMode) {
        this.interactiveMode = interactiveMode;
    }

    public boolean isEchoMode() {
        return echoMode;
    }

    public void setEchoMode(boolean echoMode) {
        this.echoMode = echoMode;
    }

    public SecurityConfiguration getSecurityConfiguration() {
        return securityConfiguration;
    }

    public NodesConfiguration getNodesConfiguration() {
        return nodesConfiguration;
    }

    public ExternalNodesConfiguration getExternalNodesConfiguration() {
        return externalNodesConfiguration;
    }

    public DataPrinterConfiguration getDataPrinterConfiguration() {
        return dataPrinterConfiguration;
    }

    /**
     * Returns the live map, into which FileConfigurationReaderImpl puts its entries directly.
     */
    public Map<String, AttributesConfiguration> getAttributesConfigurationMap() {
        return attributesConfigurationMap;
    }

    /**
     * Returns null for a name with no entry, which means any name other than the five defaults
     * unless the file added it.
     */
    public AttributesConfiguration getAttributesConfiguration(String name) {
        return attributesConfigurationMap.get(name);
    }


    /**
     * Includes the toString output of each nested object.
     */
    @Override
    public String toString() {
        return "ConsoleConfiguration{" +
                "securityConfiguration=" + securityConfiguration +
                ", nodesConfiguration=" + nodesConfiguration +
                ", externalNodesConfiguration=" + externalNodesConfiguration +
                ", dataPrinterConfiguration=" + dataPrinterConfiguration +
                ", attributesConfigurationMap=" + attributesConfigurationMap +
                ", startingContext='" + startingContext + '\'' +
                ", logLevel=" + logLevel +
                ", disableSerialization=" + disableSerialization +
                ", verboseMode=" + verboseMode +
                ", interactiveMode=" + interactiveMode +
                ", echoMode=" + echoMode +
                '}';
    }
}
