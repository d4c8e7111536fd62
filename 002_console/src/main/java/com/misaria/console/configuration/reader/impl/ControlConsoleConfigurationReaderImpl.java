/*
 * Assembles the control console's ConsoleConfiguration from three sources: JVM parameters, a map
 * of start arguments, and a YAML file whose path comes from the StartConfiguration. The
 * constructor reads and parses the YAML once into a map that the YAML parser wraps, so later
 * lookups never touch the disk. read() then calls one private loader per section. Most keys are
 * optional and fall back to a hard-coded default, while a few repository keys are required. Every
 * path, from whatever source, goes through getFile, which anchors relative paths at the control
 * working directory, and parser exceptions leave read() rewrapped as ConfigurationReaderException.
 */
package com.misaria.console.configuration.reader.impl;

import com.misaria.console.command.result.printer.types.CommandOutputPrinterType;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.console.EventsConfiguration;
import com.misaria.console.configuration.console.LoggingConfiguration;
import com.misaria.console.configuration.console.NodeConfiguration;
import com.misaria.console.configuration.console.PeerConfiguration;
import com.misaria.console.configuration.console.PrinterConfiguration;
import com.misaria.console.configuration.console.RepositoryConfiguration;
import com.misaria.console.configuration.console.RepositoryDefinitionConfiguration;
import com.misaria.console.configuration.console.SSLConfiguration;
import com.misaria.console.configuration.console.ScriptConfiguration;
import com.misaria.console.configuration.console.TempConfiguration;
import com.misaria.console.configuration.keys.JVMParam;
import com.misaria.console.configuration.keys.StartArgument;
import com.misaria.console.configuration.keys.YmlFile;
import com.misaria.console.configuration.parser.exception.ConfigurationValueParserException;
import com.misaria.console.configuration.parser.impl.JVMParamConfigurationParserImpl;
import com.misaria.console.configuration.parser.impl.StartArgumentConfigurationParserImpl;
import com.misaria.console.configuration.parser.impl.YmlFileConfigurationParserImpl;
import com.misaria.console.configuration.parser.interfaces.JVMParamConfigurationParser;
import com.misaria.console.configuration.parser.interfaces.StartArgumentConfigurationParser;
import com.misaria.console.configuration.parser.interfaces.YmlFileConfigurationParser;
import com.misaria.console.configuration.reader.exception.ConfigurationReaderException;
import com.misaria.console.configuration.reader.interfaces.ConsoleConfigurationReader;
import com.misaria.console.configuration.start.StartConfiguration;
import com.misaria.console.repository.types.RepositoryAuthType;
import com.misaria.console.repository.types.RepositoryType;
import com.misaria.console.translation.TranslationBundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/**
 * The YAML is read once, in the constructor, so a changed file is only seen by a newly constructed
 * reader; read() itself does no file I/O.
 */
public class ControlConsoleConfigurationReaderImpl implements ConsoleConfigurationReader {

    /**
     * Shared by the constructor (configuration file path), read() (working directory) and getFile
     * (base for relative paths).
     */
    private final StartConfiguration startConfiguration;
    private final JVMParamConfigurationParser jvmParamConfigurationParser;
    private final StartArgumentConfigurationParser startArgumentConfigurationParser;
    /**
     * Built last in the constructor, only after the YAML has been loaded without error; every
     * section loader reads through it.
     */
    private final YmlFileConfigurationParser ymlFileConfigurationParser;

    public ControlConsoleConfigurationReaderImpl(StartConfiguration startConfiguration,
                                                 Map<String, String> startArgumentParams) throws ConfigurationReaderException {
        this.startConfiguration = startConfiguration;

        jvmParamConfigurationParser = new JVMParamConfigurationParserImpl();
        startArgumentConfigurationParser = new StartArgumentConfigurationParserImpl(startArgumentParams);

        // Raw map from SnakeYAML. For an empty document SnakeYAML returns null, and that null is
        // handed to the YAML parser unchanged.
        Map loaded;
        // try-with-resources closes the reader even when parsing fails. FileReader decodes with
        // the platform default charset.
        try (FileReader reader = new FileReader(startConfiguration.getControlConfigurationFile())) {
            loaded = (Map) new Yaml().load(reader);
        } catch (FileNotFoundException e) {
            throw new ConfigurationReaderException("Cannot find configuration file: "
                    + startConfiguration.getControlConfigurationFile(), e);
        } catch (IOException e) {
            throw new ConfigurationReaderException("Cannot read configuration file: "
                    + startConfiguration.getControlConfigurationFile(), e);
        }

        ymlFileConfigurationParser = new YmlFileConfigurationParserImpl(loaded);
    }


    @Override
    public ConsoleConfiguration read() throws ConfigurationReaderException {
        try {

            // Only a JVM parameter can set the history file. When it yields null the relative
            // default is used, which getFile later places under the working directory, so
            // control/data/control.history becomes <workdir>/control/data/control.history.
            String controlHistoryFileAsString =
                    jvmParamConfigurationParser.getString(JVMParam.CONTROL_HISTORY_FILE, false);
            if (controlHistoryFileAsString == null) {
                controlHistoryFileAsString = "control" + File.separator + "data" + File.separator + "control.history";
            }

            // Mode defaults differ: echo is off when unset, while interactive and verbose are on.
            Boolean echoMode = ymlFileConfigurationParser.getBoolean(YmlFile.ECHO_MODE, false);
            if (echoMode == null) {
                echoMode = false;
            }
            Boolean interactiveMode = ymlFileConfigurationParser.getBoolean(YmlFile.INTERACTIVE_MODE, false);
            if (interactiveMode == null) {
                interactiveMode = true;
            }
            Boolean verboseMode = ymlFileConfigurationParser.getBoolean(YmlFile.VERBOSE_MODE, false);
            if (verboseMode == null) {
                verboseMode = true;
            }

            // Loaders run in this fixed order and each may throw; the first failure ends read()
            // and no partial configuration is returned.
            RepositoryConfiguration repositoryConfiguration = loadRepositoryConfiguration();
            PrinterConfiguration printerConfiguration = loadDataPrinterConfiguration();
            EventsConfiguration eventsConfiguration = loadEventsConfiguration();
            LoggingConfiguration loggingConfiguration = loadLoggingConfiguration();
            NodeConfiguration nodeConfiguration = loadNodeConfiguration();
            PeerConfiguration peerConfiguration = loadPeerConfiguration();
            SSLConfiguration sslConfiguration = loadSSLConfiguration();
            ScriptConfiguration scriptConfiguration = loadScriptConfiguration();
            TempConfiguration tempConfiguration = loadTempConfiguration();

            // The history path is resolved only here, after every loader has succeeded; the
            // working directory is passed on exactly as the StartConfiguration holds it.
            return new ConsoleConfiguration(
                    "control",
                    echoMode,
                    interactiveMode,
                    verboseMode,
                    startConfiguration.getControlWorkingDirectory(),
                    getFile(controlHistoryFileAsString),
                    repositoryConfiguration,
                    printerConfiguration,
                    eventsConfiguration,
                    loggingConfiguration,
                    nodeConfiguration,
                    peerConfiguration,
                    sslConfiguration,
                    scriptConfiguration,
                    tempConfiguration
            );
        } catch (ConfigurationValueParserException e) {
            // Only parser exceptions are wrapped here. A ConfigurationReaderException thrown by a
            // loader, such as an unknown display or repository type, passes straight through
            // unchanged.
            throw new ConfigurationReaderException(e.getMessage(), e);
        }
    }


    /**
     * The default repository name falls back to "local" and is not checked against the names
     * defined in the repository map.
     */
    private RepositoryConfiguration loadRepositoryConfiguration()
            throws ConfigurationValueParserException, ConfigurationReaderException {
        String defaultRepository = ymlFileConfigurationParser.getString(YmlFile.REPOSITORY_DEFAULT, false);
        if (defaultRepository == null) {
            defaultRepository = "local";
        }

        Map<String, RepositoryDefinitionConfiguration> repositoryDefinitionConfigurationMap =
                loadRepositoryDefinitionConfigurationMap();

        return new RepositoryConfiguration(defaultRepository, repositoryDefinitionConfigurationMap);
    }

    /**
     * Each sub-key under the repository definition section becomes one entry, keyed by that name.
     * A missing section yields an empty, mutable map rather than null.
     */
    private Map<String, RepositoryDefinitionConfiguration> loadRepositoryDefinitionConfigurationMap()
            throws ConfigurationValueParserException, ConfigurationReaderException {
        Map<String, RepositoryDefinitionConfiguration> repositoryDefinitionConfigurationMap = new HashMap<>();

        Set<String> keys = ymlFileConfigurationParser.getKeys(YmlFile.REPOSITORY_DEFINITION, false);
        if (keys == null) {
            return repositoryDefinitionConfigurationMap;
        }

        for (String repositoryName : keys) {
            // Type and auth type are required (true flag) and are looked up under the current
            // repository name. Matching ignores case through toUpperCase, so "remote_http" selects
            // REMOTE_HTTP; text matching no constant becomes a translated error naming the
            // repository and the text.
            String typeAsString = ymlFileConfigurationParser.getString(
                    YmlFile.REPOSITORY_DEFINITION_TYPE, true, repositoryName);
            RepositoryType type;
            try {
                type = RepositoryType.valueOf(typeAsString.toUpperCase());
            } catch (IllegalArgumentException e) {
                // The IllegalArgumentException is not attached as the cause; only the translated
                // message is carried.
                throw new ConfigurationReaderException(
                        TranslationBundle.getInstance().translate(
                                "file.configuration.reader.error.no_repository_type",
                                repositoryName, typeAsString));
            }

            String authTypeAsString = ymlFileConfigurationParser.getString(
                    YmlFile.REPOSITORY_DEFINITION_AUTH_TYPE, true, repositoryName);
            RepositoryAuthType authType;
            try {
                authType = RepositoryAuthType.valueOf(authTypeAsString.toUpperCase());
            } catch (IllegalArgumentException e) {
                throw new ConfigurationReaderException(
                        TranslationBundle.getInstance().translate(
                                "file.configuration.reader.error.no_repository_auth_type",
                                repositoryName, authTypeAsString));
            }

            // Fields that do not apply to the chosen type stay null in the resulting definition; a
            // LOCAL entry, for example, has no url, credentials or timeouts.
            String path = null;
            String url = null;
            Integer connectionTimeout = null;
            Integer readTimeout = null;
            String username = null;
            String password = null;

            // A LOCAL repository accepts only NONE as auth type. BASIC gets a specific error
            // naming both the type and the auth type; any other auth constant gets the generic
            // unsupported message.
            if (type.equals(RepositoryType.LOCAL)) {
                if (!authType.equals(RepositoryAuthType.NONE)) {
                    if (authType.equals(RepositoryAuthType.BASIC)) {
                        throw new ConfigurationReaderException(
                                TranslationBundle.getInstance().translate(
                                        "file.configuration.reader.error.repository_auth_type_unsupported_for_repository_type",
                                        type, authType));
                    }
                    throw new ConfigurationReaderException(TranslationBundle.getInstance().translate(
                            "file.configuration.reader.error.repository_auth_type_unsupported"));
                }

                // The path is required, and it is read only for LOCAL repositories.
                path = ymlFileConfigurationParser.getString(
                        YmlFile.REPOSITORY_DEFINITION_PATH, true, repositoryName);
            } else if (type.equals(RepositoryType.REMOTE_HTTP)) {
                // REMOTE_HTTP needs a url. Its connection and read timeouts are optional per
                // repository and default to 1000 and 60000.
                url = ymlFileConfigurationParser.getString(
                        YmlFile.REPOSITORY_DEFINITION_URL, true, repositoryName);

                connectionTimeout = ymlFileConfigurationParser.getInteger(
                        YmlFile.REPOSITORY_DEFINITION_CONNECTION_TIMEOUT, false, repositoryName);
                if (connectionTimeout == null) {
                    connectionTimeout = 1000;
                }

                readTimeout = ymlFileConfigurationParser.getInteger(
                        YmlFile.REPOSITORY_DEFINITION_READ_TIMEOUT, false, repositoryName);
                if (readTimeout == null) {
                    readTimeout = 60000;
                }

                // With BASIC both username and password are required; with NONE both stay null,
                // and any other auth constant is rejected.
                if (!authType.equals(RepositoryAuthType.NONE)) {
                    if (authType.equals(RepositoryAuthType.BASIC)) {
                        username = ymlFileConfigurationParser.getString(
                                YmlFile.REPOSITORY_DEFINITION_USERNAME, true, repositoryName);

                        password = ymlFileConfigurationParser.getString(
                                YmlFile.REPOSITORY_DEFINITION_PASSWORD, true, repositoryName);
                    } else {
                        throw new ConfigurationReaderException(TranslationBundle.getInstance()
                                .translate("file.configuration.reader.error.repository_auth_type_unsupported"));
                    }
                }
            } else {
                // Any RepositoryType constant other than LOCAL and REMOTE_HTTP is rejected here,
                // even though valueOf accepted it above.
                throw new ConfigurationReaderException(TranslationBundle.getInstance()
                        .translate("file.configuration.reader.error.repository_type_unsupported"));
            }

            // Keys come from a Set, so each repository name is stored once and no entry overwrites
            // another.
            repositoryDefinitionConfigurationMap.put(repositoryName, new RepositoryDefinitionConfiguration(
                    repositoryName, type, authType, path, url, username, password, connectionTimeout, readTimeout));
        }

        return repositoryDefinitionConfigurationMap;
    }

    /**
     * Each node setting is resolved in the same order: start argument, then YAML, then default.
     * With no start argument and a YAML transmission port of 9100 the result is 9100; with neither
     * it is 9096. SSL defaults to true and the address to 127.0.0.1.
     */
    private NodeConfiguration loadNodeConfiguration() throws ConfigurationValueParserException {
        String address = startArgumentConfigurationParser.getString(StartArgument.ADDRESS, false);
        if (address == null) {
            address = ymlFileConfigurationParser.getString(YmlFile.NODE_ADDRESS, false);
        }
        if (address == null) {
            address = "127.0.0.1";
        }

        Boolean isSSL = startArgumentConfigurationParser.getBoolean(StartArgument.IS_SSL, false);
        if (isSSL == null) {
            isSSL = ymlFileConfigurationParser.getBoolean(YmlFile.NODE_IS_SSL, false);
        }
        if (isSSL == null) {
            isSSL = true;
        }

        Integer transmissionPort = startArgumentConfigurationParser.getInteger(
                StartArgument.TRANSMISSION_PORT, false);
        if (transmissionPort == null) {
            transmissionPort = ymlFileConfigurationParser.getInteger(YmlFile.NODE_TRANSMISSION_PORT, false);
        }
        if (transmissionPort == null) {
            transmissionPort = 9096;
        }

        Integer connectionTimeout = startArgumentConfigurationParser.getInteger(
                StartArgument.CONNECTION_TIMEOUT, false);
        if (connectionTimeout == null) {
            connectionTimeout = ymlFileConfigurationParser.getInteger(YmlFile.NODE_CONNECTION_TIMEOUT, false);
        }
        if (connectionTimeout == null) {
            connectionTimeout = 1000;
        }

        Integer readTimeout = startArgumentConfigurationParser.getInteger(StartArgument.READ_TIMEOUT, false);
        if (readTimeout == null) {
            readTimeout = ymlFileConfigurationParser.getInteger(YmlFile.NODE_READ_TIMEOUT, false);
        }
        if (readTimeout == null) {
            readTimeout = 60000;
        }

        return new NodeConfiguration(address, isSSL, transmissionPort, connectionTimeout, readTimeout);
    }

    /**
     * Peer settings come only from YAML, with no start-argument override. Ports default to 9090,
     * 9095, 9096 and 9097 and timeouts to 1000 and 60000; no value is range-checked.
     */
    private PeerConfiguration loadPeerConfiguration() throws ConfigurationValueParserException {
        Integer jlrmcPort = ymlFileConfigurationParser.getInteger(YmlFile.PEER_JLRMC_PORT, false);
        if (jlrmcPort == null) {
            jlrmcPort = 9090;
        }

        Integer queuePort = ymlFileConfigurationParser.getInteger(YmlFile.PEER_QUEUE_PORT, false);
        if (queuePort == null) {
            queuePort = 9095;
        }

        Integer transmissionPort = ymlFileConfigurationParser.getInteger(YmlFile.PEER_TRANSMISSION_PORT, false);
        if (transmissionPort == null) {
            transmissionPort = 9096;
        }

        Integer informationPort = ymlFileConfigurationParser.getInteger(YmlFile.PEER_INFORMATION_PORT, false);
        if (informationPort == null) {
            informationPort = 9097;
        }

        Integer connectionTimeout = ymlFileConfigurationParser.getInteger(YmlFile.PEER_CONNECTION_TIMEOUT, false);
        if (connectionTimeout == null) {
            connectionTimeout = 1000;
        }

        Integer readTimeout = ymlFileConfigurationParser.getInteger(YmlFile.PEER_READ_TIMEOUT, false);
        if (readTimeout == null) {
            readTimeout = 60000;
        }

        return new PeerConfiguration(
                jlrmcPort, queuePort, transmissionPort, informationPort,
                connectionTimeout, readTimeout);
    }

    private PrinterConfiguration loadDataPrinterConfiguration()
            throws ConfigurationValueParserException, ConfigurationReaderException {
        // Headers are printed unless the YAML turns them off.
        Boolean printHeaders = ymlFileConfigurationParser.getBoolean(YmlFile.DATA_PRINTER_PRINT_HEADERS, false);
        if (printHeaders == null) {
            printHeaders = true;
        }

        // The text must match a printer type constant once uppercased, or a translated error names
        // it. The default is plain text.
        String displayAsString = ymlFileConfigurationParser.getString(YmlFile.DATA_PRINTER_DISPLAY, false);
        if (displayAsString == null) {
            displayAsString = "plain_text";
        }
        CommandOutputPrinterType display;
        try {
            display = CommandOutputPrinterType.valueOf(displayAsString.toUpperCase());
        } catch (IllegalArgumentException e) {
            throw new ConfigurationReaderException(
                    TranslationBundle.getInstance().translate(
                            "file.configuration.reader.error.no_display", displayAsString));
        }

        // The separator defaults to a single dot; any other configured string is passed on
        // unchanged.
        String separator = ymlFileConfigurationParser.getString(YmlFile.DATA_PRINTER_SEPARATOR, false);
        if (separator == null) {
            separator = ".";
        }

        return new PrinterConfiguration(printHeaders, display, separator);
    }

    /**
     * Both sizes default when unset, to 10 and 50; no range check is applied, so zero or negative
     * values from YAML pass through.
     */
    private EventsConfiguration loadEventsConfiguration() throws ConfigurationValueParserException {
        Integer defaultListSize = ymlFileConfigurationParser.getInteger(
                YmlFile.EVENTS_DEFAULT_LIST_SIZE, false);
        if (defaultListSize == null) {
            defaultListSize = 10;
        }

        Integer shortDescriptionMaxSize = ymlFileConfigurationParser.getInteger(
                YmlFile.EVENTS_SHORT_DESCRIPTION_MAX_SIZE, false);
        if (shortDescriptionMaxSize == null) {
            shortDescriptionMaxSize = 50;
        }

        return new EventsConfiguration(defaultListSize, shortDescriptionMaxSize);
    }

    /**
     * Each of the three SSL paths defaults to a file under control/ssl and is resolved by getFile.
     * Nothing here checks that the files exist or can be read.
     */
    private SSLConfiguration loadSSLConfiguration() throws ConfigurationValueParserException {
        String clientX509CertificateAsString = ymlFileConfigurationParser.getString(YmlFile.SSL_CLIENT_CERTIFICATE,
                false);
        if (clientX509CertificateAsString == null) {
            clientX509CertificateAsString =
                    "control" + File.separator + "ssl" + File.separator + "client" + File.separator + "clientX509Certificate.crt";
        }
        File clientX509Certificate = getFile(clientX509CertificateAsString);

        String clientRSAPKCS8EncodedPrivateKeyAsString =
                ymlFileConfigurationParser.getString(YmlFile.SSL_CLIENT_PRIVATE_KEY, false);
        if (clientRSAPKCS8EncodedPrivateKeyAsString == null) {
            clientRSAPKCS8EncodedPrivateKeyAsString =
                    "control" + File.separator + "ssl" + File.separator + "client" + File.separator + "clientPrivateKey.pk";
        }
        File clientRSAPKCS8EncodedPrivateKey = getFile(clientRSAPKCS8EncodedPrivateKeyAsString);

        String serverX509CertificateAsString = ymlFileConfigurationParser.getString(YmlFile.SSL_SERVER_CERTIFICATE,
                false);
        if (serverX509CertificateAsString == null) {
            serverX509CertificateAsString =
                    "control" + File.separator + "ssl" + File.separator + "server" + File.separator + "serverX509Certificate.crt";
        }
        File serverX509Certificate = getFile(serverX509CertificateAsString);

        return new SSLConfiguration(clientX509Certificate, clientRSAPKCS8EncodedPrivateKey, serverX509Certificate);
    }

    /**
     * Defaults to control/configuration/control.log4j2.xml under the working directory; only the
     * File is built, and its content is not read here.
     */
    private LoggingConfiguration loadLoggingConfiguration() throws ConfigurationValueParserException {
        String configurationAsString = ymlFileConfigurationParser.getString(YmlFile.LOGGING_CONFIGURATION, false);
        if (configurationAsString == null) {
            configurationAsString = "control" + File.separator + "configuration" + File.separator + "control.log4j2.xml";
        }
        File configuration = getFile(configurationAsString);

        return new LoggingConfiguration(configuration);
    }

    /**
     * The script directory defaults to control/script, resolved against the working directory.
     */
    private ScriptConfiguration loadScriptConfiguration() throws ConfigurationValueParserException {
        String directoryAsString = ymlFileConfigurationParser.getString(YmlFile.SCRIPT_DIRECTORY, false);
        if (directoryAsString == null) {
            directoryAsString = "control" + File.separator + "script";
        }
        File directory = getFile(directoryAsString);

        return new ScriptConfiguration(directory);
    }

    /**
     * The temp directory defaults to control/temp; like the other paths it only becomes a File and
     * is not created.
     */
    private TempConfiguration loadTempConfiguration() throws ConfigurationValueParserException {
        String directoryAsString = ymlFileConfigurationParser.getString(YmlFile.TEMP_DIRECTORY, false);
        if (directoryAsString == null) {
            directoryAsString = "control" + File.separator + "temp";
        }
        File directory = getFile(directoryAsString);

        return new TempConfiguration(directory);
    }

    /**
     * An absolute path is returned as is. A relative one is appended to the working directory with
     * a separator, so working directory /opt/app and control/temp give /opt/app/control/temp. No
     * normalization happens, so segments such as .. stay in the path, and existence is not
     * checked.
     */
    private File getFile(String pathAsString) {
        File file = new File(pathAsString);

        if (!file.isAbsolute()) {
            file = new File(startConfiguration.getControlWorkingDirectory() + File.separator + pathAsString);
        }

        return file;
    }

}
