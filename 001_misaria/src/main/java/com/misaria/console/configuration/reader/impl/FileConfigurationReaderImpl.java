/*
 * Reads the YAML file at FileLocationUtil.CONFIGURATION_FILE into a raw map and overlays it on a
 * default ConsoleConfiguration. read() parses first, then takes the defaults from super.read() and
 * runs one loader per section in a fixed order: top-level options, "security", "nodes",
 * "externalNodes", "dataPrinter" and "attributes". Each loader changes a value only when its key
 * is present with a non-null value, so omitted keys keep their defaults. A validation failure
 * throws ConfigurationReaderException and ends the read, so no partly loaded configuration is
 * returned.
 */
package com.misaria.console.configuration.reader.impl;

import com.misaria.console.configuration.console.AttributesConfiguration;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.console.DataPrinterConfiguration;
import com.misaria.console.configuration.console.ExternalNodesConfiguration;
import com.misaria.console.configuration.console.NodesConfiguration;
import com.misaria.console.configuration.console.SecurityConfiguration;
import com.misaria.console.configuration.reader.ConfigurationReader;
import com.misaria.console.configuration.reader.exception.ConfigurationReaderException;
import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.internal.model.log.LogLevel;
import com.misaria.console.printer.types.DataPrinterType;
import com.misaria.console.util.FileLocationUtil;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfigurationReaderImpl extends DefaultConfigurationReaderImpl implements ConfigurationReader {

    @Override
    public ConsoleConfiguration read() throws ConfigurationReaderException {
        Map loaded;
        try {
            // A missing file surfaces as FileNotFoundException from this constructor and is
            // wrapped below, while YAML syntax errors from load are not caught here.
            FileReader reader = new FileReader(FileLocationUtil.CONFIGURATION_FILE);
            try {
                // An empty file makes load return null, which each loader treats as keeping all
                // defaults. A top-level value that is not a mapping fails this cast with
                // ClassCastException.
                loaded = (Map) new Yaml().load(reader);
            } finally {
                // Closing in finally releases the file handle whether or not parsing succeeded.
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // The document is already loaded, so a failed close does not change the result.
                }
            }
        } catch (FileNotFoundException e) {
            throw new ConfigurationReaderException(e);
        }

        // The defaults are built only after parsing succeeds, and each loader then mutates the
        // nested objects in place.
        ConsoleConfiguration configuration = super.read();
        loadConfiguration(loaded, configuration);
        loadSecurityConfiguration(loaded, configuration.getSecurityConfiguration());
        loadNodesConfiguration(loaded, configuration.getNodesConfiguration());
        loadExternalNodesConfiguration(loaded, configuration.getExternalNodesConfiguration());
        loadDataPrinterConfiguration(loaded, configuration.getDataPrinterConfiguration());
        loadAttributesConfiguration(loaded, configuration.getAttributesConfigurationMap());
        return configuration;
    }

    /**
     * Reads the top-level keys startingContext, logLevel, verboseMode and echoMode only.
     */
    private static void loadConfiguration(Map loaded, ConsoleConfiguration consoleConfiguration) throws ConfigurationReaderException {
        if (loaded == null) {
            return;
        }
        // Because the value must be non-null, a key written with nothing after it, such as
        // "startingContext:", leaves the default in place.
        if (loaded.containsKey("startingContext") && loaded.get("startingContext") != null) {
            consoleConfiguration.setStartingContext((String) loaded.get("startingContext"));
            // The check runs after the assignment, but the exception abandons the whole
            // configuration. For example, "/jlns/zone/a" passes and "jlns/zone/a" fails.
            if (!consoleConfiguration.getStartingContext().startsWith("/")) {
                throw new ConfigurationReaderException("Starting context path must be absolute (must start with '/').");
            }
        }
        if (loaded.containsKey("logLevel") && loaded.get("logLevel") != null) {
            LogLevel logLevel;
            try {
                // Upper-casing makes the match ignore case, so "info" selects INFO. A non-string
                // value such as a number fails the String cast with ClassCastException, which is
                // not converted.
                logLevel = LogLevel.valueOf(((String) loaded.get("logLevel")).toUpperCase());
            } catch (IllegalArgumentException | NullPointerException e) {
                throw new ConfigurationReaderException("Cannot find log level with name: " + loaded.get("logLevel"));
            }
            consoleConfiguration.setLogLevel(logLevel);
        }
        if (loaded.containsKey("verboseMode") && loaded.get("verboseMode") != null) {
            // The value must be a YAML boolean, and the Boolean cast rejects other types with
            // ClassCastException.
            consoleConfiguration.setVerboseMode((Boolean) loaded.get("verboseMode"));
        }
        if (loaded.containsKey("echoMode") && loaded.get("echoMode") != null) {
            consoleConfiguration.setEchoMode((Boolean) loaded.get("echoMode"));
        }
    }

    /**
     * Reads the optional "security" mapping, and returns early with every default kept when the
     * section is absent or empty.
     */
    private static void loadSecurityConfiguration(Map loaded, SecurityConfiguration securityConfiguration) throws ConfigurationReaderException {
        if (loaded == null) {
            return;
        }
        Map securityMap = (Map) loaded.get("security");
        if (securityMap == null) {
            return;
        }
        if (securityMap.containsKey("minPasswordLength") && securityMap.get("minPasswordLength") != null) {
            // The Integer cast requires an integer value. The range check runs after storing, so 0
            // throws while 8 is kept.
            securityConfiguration.setMinPasswordLength((Integer) securityMap.get("minPasswordLength"));
            if (securityConfiguration.getMinPasswordLength() < 1) {
                throw new ConfigurationReaderException("Minimum password length value must be grater than 0.");
            }
        }
        if (securityMap.containsKey("minLowercaseLetters") && securityMap.get("minLowercaseLetters") != null) {
            // All four counts share one rule: 0 is accepted and any negative number throws.
            securityConfiguration.setMinLowercaseLetters((Integer) securityMap.get("minLowercaseLetters"));
            if (securityConfiguration.getMinLowercaseLetters() < 0) {
                throw new ConfigurationReaderException("Minimum lowercase letters value must be grater than or equal 0.");
            }
        }
        if (securityMap.containsKey("minUppercaseLetters") && securityMap.get("minUppercaseLetters") != null) {
            securityConfiguration.setMinUppercaseLetters((Integer) securityMap.get("minUppercaseLetters"));
            if (securityConfiguration.getMinUppercaseLetters() < 0) {
                throw new ConfigurationReaderException("Minimum uppercase letters value must be grater than or equal 0.");
            }
        }
        if (securityMap.containsKey("minDigits") && securityMap.get("minDigits") != null) {
            securityConfiguration.setMinDigits((Integer) securityMap.get("minDigits"));
            if (securityConfiguration.getMinDigits() < 0) {
                throw new ConfigurationReaderException("Minimum digits value must be grater than or equal 0.");
            }
        }
        if (securityMap.containsKey("minSpecialCharacters") && securityMap.get("minSpecialCharacters") != null) {
            securityConfiguration.setMinSpecialCharacters((Integer) securityMap.get("minSpecialCharacters"));
            if (securityConfiguration.getMinSpecialCharacters() < 0) {
                throw new ConfigurationReaderException("Minimum special characters value must be grater than or equal 0.");
            }
        }
    }

    /**
     * Copies the transmission port and the two timeouts from "nodes" without range checks, and
     * throws no ConfigurationReaderException.
     */
    private static void loadNodesConfiguration(Map loaded, NodesConfiguration nodesConfiguration) {
        if (loaded == null) {
            return;
        }
        Map nodesMap = (Map) loaded.get("nodes");
        if (nodesMap == null) {
            return;
        }
        if (nodesMap.containsKey("transmissionPort") && nodesMap.get("transmissionPort") != null) {
            nodesConfiguration.setTransmissionPort((Integer) nodesMap.get("transmissionPort"));
        }
        if (nodesMap.containsKey("connectionTimeout") && nodesMap.get("connectionTimeout") != null) {
            nodesConfiguration.setConnectionTimeout((Integer) nodesMap.get("connectionTimeout"));
        }
        if (nodesMap.containsKey("readTimeout") && nodesMap.get("readTimeout") != null) {
            nodesConfiguration.setReadTimeout((Integer) nodesMap.get("readTimeout"));
        }
    }

    private static void loadExternalNodesConfiguration(Map loaded, ExternalNodesConfiguration externalNodesConfiguration) {
        if (loaded == null) {
            return;
        }
        Map nodesMap = (Map) loaded.get("externalNodes");
        if (nodesMap == null) {
            return;
        }
        // The four ports under "externalNodes" follow the same pattern. A "transmissionPort" here
        // sets only the external value and leaves the one from "nodes" untouched.
        if (nodesMap.containsKey("jlrmcPort") && nodesMap.get("jlrmcPort") != null) {
            externalNodesConfiguration.setJlrmcPort((Integer) nodesMap.get("jlrmcPort"));
        }
        if (nodesMap.containsKey("queuePort") && nodesMap.get("queuePort") != null) {
            externalNodesConfiguration.setQueuePort((Integer) nodesMap.get("queuePort"));
        }
        if (nodesMap.containsKey("transmissionPort") && nodesMap.get("transmissionPort") != null) {
            externalNodesConfiguration.setTransmissionPort((Integer) nodesMap.get("transmissionPort"));
        }
        if (nodesMap.containsKey("informationPort") && nodesMap.get("informationPort") != null) {
            externalNodesConfiguration.setInformationPort((Integer) nodesMap.get("informationPort"));
        }
    }

    /**
     * Maps display to DataPrinterType ignoring case, so "standard" selects STANDARD. An unknown
     * name throws ConfigurationReaderException quoting the given value.
     */
    private static void loadDataPrinterConfiguration(Map loaded, DataPrinterConfiguration dataPrinterConfiguration) throws ConfigurationReaderException {
        if (loaded == null) {
            return;
        }
        Map dataPrinterMap = (Map) loaded.get("dataPrinter");
        if (dataPrinterMap == null) {
            return;
        }
        if (dataPrinterMap.containsKey("printHeaders") && dataPrinterMap.get("printHeaders") != null) {
            dataPrinterConfiguration.setPrintHeaders((Boolean) dataPrinterMap.get("printHeaders"));
        }
        if (dataPrinterMap.containsKey("display") && dataPrinterMap.get("display") != null) {
            try {
                dataPrinterConfiguration.setDisplay(DataPrinterType.valueOf(((String) dataPrinterMap.get("display")).toUpperCase()));
            } catch (IllegalArgumentException e) {
                throw new ConfigurationReaderException("Cannot find provided display value: " + dataPrinterMap.get("display"));
            }
        }
        if (dataPrinterMap.containsKey("separator") && dataPrinterMap.get("separator") != null) {
            // Any string is accepted as the separator, including an empty one.
            dataPrinterConfiguration.setSeparator((String) dataPrinterMap.get("separator"));
        }
    }

    /**
     * Each key under "attributes" names a scope and maps to a list of attribute names. Its entry
     * replaces that scope's full default with a set built only from the list, while scopes not
     * mentioned keep every attribute and new keys are added.
     */
    private void loadAttributesConfiguration(Map loaded, Map<String, AttributesConfiguration> attributesConfigurationMap) {
        if (loaded == null) {
            return;
        }
        Map attributesMap = (Map) loaded.get("attributes");
        if (attributesMap == null) {
            return;
        }
        for (Object key : attributesMap.keySet()) {
            // Starts empty, so a scope given an empty list ends up with no attributes at all.
            AttributesConfiguration attributesConfiguration = new AttributesConfiguration();
            List<String> attributesList = (List<String>) attributesMap.get(key);
            for (String attrAsString : attributesList) {
                // A name is tried against MainAttribute, then RuntimeAttribute, then
                // SettingAttribute. The first lookup that returns non-null takes the name, so it
                // is never added to a later set.
                MainAttribute mainAttribute = MainAttribute.get(attrAsString);
                if (mainAttribute != null) {
                    attributesConfiguration.addMainAttribute(mainAttribute);
                    continue;
                }
                RuntimeAttribute runtimeAttribute = RuntimeAttribute.get(attrAsString);
                if (runtimeAttribute != null) {
                    attributesConfiguration.addRuntimeAttribute(runtimeAttribute);
                    continue;
                }
                // A name none of the three lookups recognises is skipped without error. For
                // example, a list of three names with one unknown gives the scope two attributes.
                SettingAttribute settingAttribute = SettingAttribute.get(attrAsString);
                if (settingAttribute != null) {
                    attributesConfiguration.addSettingAttribute(settingAttribute);
                }
            }
            // put overwrites any entry already under this key, including the defaults set up by
            // ConsoleConfiguration.
            attributesConfigurationMap.put((String) key, attributesConfiguration);
        }
    }
}
