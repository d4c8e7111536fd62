/*
 * Builds a complete console setup from an explicit working directory and configuration file path,
 * then runs single commands and returns their output as a String. The constructor reads the
 * console configuration with no overrides, prepares Log4j, reads the version, registers the beans
 * and builds one ConsoleContext. runCommand fetches the CommandRunner from the container, changes
 * that shared context, runs the command against in-memory piped streams and returns what was
 * written. Because the context is reused, settings such as the printer type carry over from one
 * call to the next.
 */
package com.misaria.console.runner.impl;

import com.misaria.console.command.io.piped.impl.StringPipedCommandReaderWriterStreamImpl;
import com.misaria.console.command.result.printer.types.CommandOutputPrinterType;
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
import com.misaria.console.version.Version;
import com.misaria.console.version.exception.VersionReaderException;

import java.io.File;
import java.util.Collections;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.plugins.util.PluginManager;

public class ControlCommandRunner {

    private final ComponentContainer componentContainer;
    private final ConsoleContext consoleContext;

    public ControlCommandRunner(String controlWorkingDirectoryAsString, String controlConfigurationFileAsString) throws IllegalStateException {
        System.setProperty("jline.log.jul", "true");

        this.componentContainer = new ComponentContainer();

        // init start configuration
        StartConfiguration startConfiguration = new StartConfiguration(new File(controlWorkingDirectoryAsString)
                , new File(controlConfigurationFileAsString));

        // read configuration
        ConsoleConfiguration consoleConfiguration;
        {
            ConsoleConfigurationReader consoleConfigurationReader;
            try {
                // An empty map means no command-line overrides, whereas ControlConsoleRunner
                // passes the parsed params here.
                consoleConfigurationReader = new ControlConsoleConfigurationReaderImpl(startConfiguration
                        , Collections.emptyMap());
                consoleConfiguration = consoleConfigurationReader.read();
            } catch (ConfigurationReaderException e) {
                // Configuration failures surface as IllegalStateException carrying only the
                // reader's message.
                throw new IllegalStateException(e.getMessage());
            }
        }

        // init logger
        System.setProperty("java.util.logging.manager", "org.apache.logging.log4j.jul.LogManager");
        // Registers the package holding the %sessionId converter. AUDIT is then defined at 350,
        // between WARN (300) and INFO (400) in Log4j's scale, so a logger set to INFO lets audit
        // events through. Unlike ControlConsoleRunner, this setup does not point the LoggerContext
        // at the configured logging file.
        PluginManager.addPackage("com.misaria.console.logger.log4j2.plugin");
        Level.forName("AUDIT", 350);

        // reading version
        Version version;
        try {
            version = new Version();
        } catch (VersionReaderException e) {
            throw new IllegalStateException(e.getMessage());
        }

        // registering components
        this.componentContainer
                .registerBean(ConsoleConfiguration.class, new SingletonProducingFunction(cc -> consoleConfiguration));
        // Both beans are singletons that return the values captured above.
        this.componentContainer
                .registerBean(Version.class, new SingletonProducingFunction(cc -> version));
        // The context is built before the registrators so that the components they register share
        // this same instance.
        this.consoleContext = new ConsoleContext(consoleConfiguration);

        // General components are registered first, then command components. runCommand later looks
        // up CommandRunner from the result.
        new ComponentContainerRegistratorImpl(this.consoleContext).register(this.componentContainer);
        new CommandComponentContainerRegistratorImpl().register(this.componentContainer);
    }

    public String runCommand(String command, CommandOutputPrinterType printerType) {
        // The runner is looked up on each call rather than kept in a field.
        CommandRunner commandRunner = this.componentContainer.getBean(CommandRunner.class);
        StringPipedCommandReaderWriterStreamImpl stringPipedCommandReaderWriterStream = new StringPipedCommandReaderWriterStreamImpl();

        // These changes stay on the shared context after the call returns. With the flag false,
        // isInteractiveMode reads false whatever the printer type is.
        this.consoleContext.setInteractiveMode(false);
        this.consoleContext.setPrinterType(printerType);

        commandRunner.runTypedCommand(command, this.consoleContext, stringPipedCommandReaderWriterStream.toCommandReader(),
                stringPipedCommandReaderWriterStream.toCommandWriter(), stringPipedCommandReaderWriterStream.toCommandStream());

        // Only the collected text is returned; the Result of runTypedCommand is not passed back.
        return stringPipedCommandReaderWriterStream.getResultString();
    }

}
