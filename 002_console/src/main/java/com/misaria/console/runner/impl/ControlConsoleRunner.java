/*
 * Entry point for the console. main splits the leading option/value pairs from the command words.
 * The constructor builds the whole setup: the start configuration, the console configuration with
 * those options, Log4j from the configured logging file, the version, the beans, the session
 * context and a SIGINT handler. With leftover words the process runs them as one command and exits
 * with its exit code; with none it opens the interactive terminal and exits with 0. Any
 * IllegalStateException on the way prints its message to standard error and exits with 1.
 */
package com.misaria.console.runner.impl;

import com.misaria.console.command.io.print.stream.impl.SystemOutCommandStreamImpl;
import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.reader.impl.SystemInCommandReaderImpl;
import com.misaria.console.command.io.reader.interfaces.CommandReader;
import com.misaria.console.command.io.writer.impl.SystemOutCommandWriterImpl;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;
import com.misaria.console.command.runner.interfaces.CommandRunner;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.component.container.producing.function.impl.SingletonProducingFunction;
import com.misaria.console.component.container.registrator.impl.CommandComponentContainerRegistratorImpl;
import com.misaria.console.component.container.registrator.impl.ComponentContainerRegistratorImpl;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.reader.exception.ConfigurationReaderException;
import com.misaria.console.configuration.reader.impl.ControlConsoleConfigurationReaderImpl;
import com.misaria.console.configuration.reader.impl.StartConfigurationReaderImpl;
import com.misaria.console.configuration.reader.interfaces.ConsoleConfigurationReader;
import com.misaria.console.configuration.reader.interfaces.StartConfigurationReader;
import com.misaria.console.configuration.start.StartConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.interfaces.ActionsLogger;
import com.misaria.console.runner.arguments.parser.exception.RunnerArgumentsParserException;
import com.misaria.console.runner.arguments.parser.impl.RunnerArgumentsParserImpl;
import com.misaria.console.runner.arguments.parser.interfaces.RunnerArgumentsParser;
import com.misaria.console.runner.arguments.parser.pojo.ParsedRunnerArguments;
import com.misaria.console.terminal.MisaRiaTerminal;
import com.misaria.console.version.Version;
import com.misaria.console.version.exception.VersionReaderException;

import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.plugins.util.PluginManager;

import sun.misc.Signal;

public class ControlConsoleRunner {

    private final ComponentContainer componentContainer;
    private final ConsoleContext consoleContext;

    /**
     * The steps depend on their order: configuration before logging, logging before components,
     * and components before the interrupt handler that needs the CommandRunner.
     */
    public ControlConsoleRunner(Map<String, String> params) throws IllegalStateException {
        // init component container
        this.componentContainer = new ComponentContainer();

        // init start configuration
        StartConfiguration startConfiguration;
        {
            StartConfigurationReader startConfigurationReader;
            try {
                startConfigurationReader = new StartConfigurationReaderImpl();
                startConfiguration = startConfigurationReader.read();
            } catch (ConfigurationReaderException e) {
                throw new IllegalStateException(e.getMessage());
            }
        }

        // read configuration
        ConsoleConfiguration consoleConfiguration;
        {
            ConsoleConfigurationReader consoleConfigurationReader;
            try {
                // The options parsed from the command line are handed to the reader along with the
                // start configuration.
                consoleConfigurationReader = new ControlConsoleConfigurationReaderImpl(startConfiguration, params);
                consoleConfiguration = consoleConfigurationReader.read();
            } catch (ConfigurationReaderException e) {
                throw new IllegalStateException(e.getMessage());
            }
        }

        // init logger
        System.setProperty("java.util.logging.manager", "org.apache.logging.log4j.jul.LogManager");
        PluginManager.addPackage("com.misaria.console.logger.log4j2.plugin");
        // AUDIT must exist before ActionsLoggerImpl is loaded, because that class only looks the
        // level up by name.
        Level.forName("AUDIT", 350);
        // Takes the current Log4j context and reconfigures it from the logging configuration named
        // in the console configuration. This happens after the plugin package is registered, so
        // %sessionId in that file can be resolved.
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.setConfigLocation(consoleConfiguration.getLoggingConfiguration().getConfiguration().toURI());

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
        this.componentContainer
                .registerBean(Version.class, new SingletonProducingFunction(cc -> version));
        this.consoleContext = new ConsoleContext(consoleConfiguration);

        new ComponentContainerRegistratorImpl(this.consoleContext).register(this.componentContainer);
        new CommandComponentContainerRegistratorImpl().register(this.componentContainer);

        // The runner is fetched once here and captured by the signal handler below.
        CommandRunner commandRunner = this.componentContainer.getBean(CommandRunner.class);
        // register interrupt
        Signal.handle(new Signal("INT"), signal -> {
            // Installing this handler replaces the JVM's default response to SIGINT, so Ctrl+C
            // asks the running command to stop instead of ending the process.
            commandRunner.interruptRun();
        });
    }

    public void runCommand(String[] args) throws IllegalStateException {
        CommandRunner commandRunner = this.componentContainer.getBean(CommandRunner.class);
        ActionsLogger actionsLogger = this.componentContainer.getBean(ActionsLogger.class);

        CommandReader commandReader = new SystemInCommandReaderImpl();
        CommandWriter commandWriter = new SystemOutCommandWriterImpl(actionsLogger);
        CommandStream commandStream = new SystemOutCommandStreamImpl(actionsLogger);
        // The words are joined with single spaces and trimmed, so the shell's word boundaries are
        // lost. For example, ["echo","a b"] becomes "echo a b".
        String typedCommand = String.join(" ", args).trim();
        CommandRunner.Result result = commandRunner.runTypedCommand(typedCommand, this.consoleContext, commandReader, commandWriter, commandStream);

        // Exits the JVM with the command's exit code, so this method never returns normally.
        System.exit(result.getExitCode());
    }

    public void runInteractive() throws IllegalStateException {
        MisaRiaTerminal misaRiaTerminal = new MisaRiaTerminal(this.componentContainer, this.consoleContext);
        // Blocks until the terminal loop ends, then exits with 0.
        misaRiaTerminal.run();
        System.exit(0);
    }

    public static void main(String[] args) {
        try {
            // Set first, before any console component is created.
            System.setProperty("jline.log.jul", "true");

            // parsing runner related args
            RunnerArgumentsParser runnerArgumentsParser = new RunnerArgumentsParserImpl();
            ParsedRunnerArguments parsedRunnerArguments;
            try {
                parsedRunnerArguments = runnerArgumentsParser.parseArguments(args);
            } catch (RunnerArgumentsParserException e) {
                // Turned into IllegalStateException so that the single catch below handles it.
                throw new IllegalStateException(e.getMessage());
            }

            ControlConsoleRunner controlConsoleRunner = new ControlConsoleRunner(parsedRunnerArguments.getParams());

            // Any leftover words mean one-shot mode. For example, "-x y list" gives params {-x=y}
            // and runs "list"; with no words the interactive terminal starts.
            if (parsedRunnerArguments.getArgs().length > 0) {
                controlConsoleRunner.runCommand(parsedRunnerArguments.getArgs());
            } else {
                controlConsoleRunner.runInteractive();
            }
        } catch (IllegalStateException e) {
            // Setup and parsing errors end the process with exit code 1 after printing the
            // message.
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
