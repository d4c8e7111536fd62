/*
 * Groups every console setting into one object that is built once and then only read. The
 * constructor takes fifteen values in a fixed order. It stores the flags, the working and history
 * files, the client name and nine nested configuration objects. Getters hand back exactly what was
 * passed in. No field can be reassigned after construction. toString gives a one-line dump for
 * diagnostics by asking each nested object for its own text.
 */
package com.misaria.console.configuration.console;

import java.io.File;

public class ConsoleConfiguration {

    /**
     * Held and returned by getClientName, but it is the only field that toString leaves out.
     */
    private final String clientName;

    /**
     * The three mode flags are plain booleans, so they have no unset state; any default must be
     * resolved before the constructor is called.
     */
    private final boolean echoMode;

    private final boolean interactiveMode;

    private final boolean verboseMode;

    private final File workingDirectory;

    /**
     * Kept as a File handle only; nothing here checks that it exists or can be written.
     */
    private final File jLineHistoryFile;

    private final RepositoryConfiguration repositoryConfiguration;

    private final PrinterConfiguration printerConfiguration;

    private final EventsConfiguration eventsConfiguration;

    private final LoggingConfiguration loggingConfiguration;

    private final NodeConfiguration nodeConfiguration;

    private final PeerConfiguration peerConfiguration;

    private final SSLConfiguration sslConfiguration;

    private final ScriptConfiguration scriptConfiguration;

    private final TempConfiguration tempConfiguration;

    /**
     * The constructor performs no validation, so null values are kept as given. Many neighbouring
     * parameters share a type: three booleans in a row, and two Files in a row. Swapping two of
     * them still compiles, so any change to the order must be made at every call site.
     */
    public ConsoleConfiguration(String clientName, boolean echoMode, boolean interactiveMode, boolean verboseMode, File workingDirectory, File jLineHistoryFile, RepositoryConfiguration repositoryConfiguration, PrinterConfiguration printerConfiguration, EventsConfiguration eventsConfiguration, LoggingConfiguration loggingConfiguration, NodeConfiguration nodeConfiguration, PeerConfiguration peerConfiguration, SSLConfiguration sslConfiguration, ScriptConfiguration scriptConfiguration, TempConfiguration tempConfiguration) {
        this.clientName = clientName;
        this.echoMode = echoMode;
        this.interactiveMode = interactiveMode;
        this.verboseMode = verboseMode;
        this.workingDirectory = workingDirectory;
        this.jLineHistoryFile = jLineHistoryFile;
        this.repositoryConfiguration = repositoryConfiguration;
        this.printerConfiguration = printerConfiguration;
        this.eventsConfiguration = eventsConfiguration;
        this.loggingConfiguration = loggingConfiguration;
        this.nodeConfiguration = nodeConfiguration;
        this.peerConfiguration = peerConfiguration;
        this.sslConfiguration = sslConfiguration;
        this.scriptConfiguration = scriptConfiguration;
        this.tempConfiguration = tempConfiguration;
    }


    public String getClientName() {
        return clientName;
    }

    public boolean isEchoMode() {
        return echoMode;
    }

    public boolean isInteractiveMode() {
        return interactiveMode;
    }

    public boolean isVerboseMode() {
        return verboseMode;
    }

    public File getWorkingDirectory() {
        return workingDirectory;
    }

    public File getJLineHistoryFile() {
        return jLineHistoryFile;
    }

    public RepositoryConfiguration getRepositoryConfiguration() {
        return repositoryConfiguration;
    }

    public PrinterConfiguration getPrinterConfiguration() {
        return printerConfiguration;
    }

    public EventsConfiguration getEventsConfiguration() {
        return eventsConfiguration;
    }

    public LoggingConfiguration getLoggingConfiguration() {
        return loggingConfiguration;
    }

    public NodeConfiguration getNodeConfiguration() {
        return nodeConfiguration;
    }

    public PeerConfiguration getPeerConfiguration() {
        return peerConfiguration;
    }

    public SSLConfiguration getSSLConfiguration() { return sslConfiguration; }

    public ScriptConfiguration getScriptConfiguration() {
        return scriptConfiguration;
    }

    public TempConfiguration getTempConfiguration() {
        return tempConfiguration;
    }

    @Override
    public String toString() {
        // The nested parts are printed through their own toString. RepositoryConfiguration defines
        // none, so it appears as its class name plus an identity hash rather than its contents.
        return "ConsoleConfiguration{" +
                "echoMode=" + echoMode +
                ", interactiveMode=" + interactiveMode +
                ", verboseMode=" + verboseMode +
                ", workingDirectory=" + workingDirectory +
                ", jLineHistoryFile=" + jLineHistoryFile +
                ", repositoryConfiguration=" + repositoryConfiguration +
                ", printerConfiguration=" + printerConfiguration +
                ", eventsConfiguration=" + eventsConfiguration +
                ", loggingConfiguration=" + loggingConfiguration +
                ", nodeConfiguration=" + nodeConfiguration +
                ", peerConfiguration=" + peerConfiguration +
                ", sslConfiguration=" + sslConfiguration +
                ", scriptConfiguration=" + scriptConfiguration +
                ", tempConfiguration=" + tempConfiguration +
                '}';
    }
}
