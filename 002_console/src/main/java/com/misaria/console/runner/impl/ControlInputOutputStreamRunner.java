package com.misaria.console.runner.impl;

import com.misaria.console.command.runner.interfaces.CommandRunner;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.component.container.producing.function.impl.SingletonProducingFunction;
import com.misaria.console.component.container.registrator.impl.CommandComponentContainerRegistratorImpl;
import com.misaria.console.component.container.registrator.impl.ComponentContainerRegistratorImpl;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.reader.exception.ConfigurationReaderException;
import com.misaria.console.configuration.reader.impl.ControlConsoleConfigurationReaderImpl;
import com.misaria.console.configuration.reader.interfaces.ConsoleConfigurationReader;
import com.misaria.console.configuration.start.StartConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.MisaRiaTerminal;
import com.misaria.console.version.Version;
import com.misaria.console.version.exception.VersionReaderException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import jline.Terminal;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.plugins.util.PluginManager;

/**
 * Engine used for running misaria console in control mode in way that it runs using certain input and output
 *
 */
public class ControlInputOutputStreamRunner {

    /** Component container */
    private final ComponentContainer componentContainer;

    /** Context of misaria console */
    private final ConsoleContext consoleContext;

    /** Standard input stream */
    private final InputStream in;

    /** Standard output stream */
    private final OutputStream out;

    /** JLine terminal */
    private final Terminal jlineTerminal;

    /**
     * Runner is meant to be used in control mode
     * @param in used standard input stream
     * @param out used output stream
     * @param jlineTerminal used jline terminal
     * @param controlWorkingDirectoryAsString working directory as string
     * @param controlConfigurationFileAsString configuration file as string
     * @throws IllegalStateException if configuration or version could not be read
     */
    public ControlInputOutputStreamRunner(InputStream in, OutputStream out, Terminal jlineTerminal, String controlWorkingDirectoryAsString, String controlConfigurationFileAsString) throws IllegalStateException {
        // This is set first so that jline's own logging goes through java.util.logging, which is
        // later routed to log4j below.
        System.setProperty("jline.log.jul", "true");

        // The container starts empty and is filled only at the end of the constructor, after both
        // the configuration and the version have been read.
        this.componentContainer = new ComponentContainer();

        this.in = in;
        this.out = out;
        this.jlineTerminal = jlineTerminal;

        // The paths are wrapped as File objects without any check that they exist.
        StartConfiguration startConfiguration = new StartConfiguration(new File(controlWorkingDirectoryAsString), new File(controlConfigurationFileAsString));
        ConsoleConfiguration consoleConfiguration;
        try {
            ConsoleConfigurationReader consoleConfigurationReader = new ControlConsoleConfigurationReaderImpl(startConfiguration, Collections.emptyMap());
            consoleConfiguration = consoleConfigurationReader.read();
        } catch (ConfigurationReaderException e) {
            // Only the message is kept; the cause and stack trace of the reader exception are
            // dropped.
            throw new IllegalStateException(e.getMessage());
        }

        // Register log4j2
        System.setProperty("java.util.logging.manager", "org.apache.logging.log4j.jul.LogManager");
        // The java.util.logging.manager property above only takes effect if java.util.logging has
        // not been initialised yet in this JVM. The plugin package must be added before log4j
        // loads its configuration so that the custom plugins are found.
        PluginManager.addPackage("com.misaria.console.logger.log4j2.plugin");

        // Set up levels
        Level.forName("AUDIT", 350);

        // If this fails, nothing has been registered in the container yet, so no partly filled
        // container is left behind.
        Version version;
        try {
            version = new Version();
        } catch (VersionReaderException e) {
            throw new IllegalStateException(e.getMessage());
        }

        // Register consoleConfiguration
        this.componentContainer.registerBean(ConsoleConfiguration.class, new SingletonProducingFunction(cc -> consoleConfiguration));
        // Register version
        this.componentContainer.registerBean(Version.class, new SingletonProducingFunction(cc -> version));
        // Create console context
        this.consoleContext = new ConsoleContext(consoleConfiguration);
        // Register components that use console context
        new ComponentContainerRegistratorImpl(consoleContext).register(componentContainer);
        // Register command component container registrator
        new CommandComponentContainerRegistratorImpl().register(componentContainer);
    }

    /**
     * Run misaria console with input
     * @throws IllegalStateException thrown if there was critical problem with building or reading
     */
    public void runInteractive() throws IllegalStateException {
        // Running terminal of misaria console
        MisaRiaTerminal misaRiaTerminal = new MisaRiaTerminal(componentContainer, consoleContext, in, out, jlineTerminal);
        // This blocks until a command result asks for shutdown or an I/O error ends the terminal,
        // so interruptRun has to be called from another thread.
        misaRiaTerminal.run();
    }

    /**
     * Interrupt current session of misaria console
     */
    public void interruptRun() {
        // The runner is taken from the same container that MisaRiaTerminal gets its runner from.
        CommandRunner commandRunner = componentContainer.getBean(CommandRunner.class);
        commandRunner.interruptRun();
    }
}
