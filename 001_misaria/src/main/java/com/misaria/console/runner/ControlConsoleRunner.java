/*
 * Starts a command console in one of two modes: with no arguments it runs an interactive read
 * loop, and with arguments it joins them into one command, runs it and exits with its result code.
 * main checks that every required system property is present, configures logging, logs in as an
 * admin user, then takes the command runner, writer and logger from the component container that
 * the base runner builds with the reader and registrators supplied here. Commands that act on a
 * node need a connection first: connectNode runs the node-connect executor against the configured
 * address, then sets the context path from the zone and name of the first known node. Every fatal
 * case ends the process through System.exit with status 1.
 */
package com.misaria.console.runner;

import com.misaria.console.command.Command;
import com.misaria.console.command.exception.CommandNotFoundException;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodeConnectCommandExecutorImpl;
import com.misaria.console.command.impl.SetCommandImpl;
import com.misaria.console.command.impl.ShowCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceDestroyCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceDetailsCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceListCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceRestartCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceRuntimeCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceStartCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceStatusCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceStopCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceTerminateCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceUploadCommandImpl;
import com.misaria.console.command.impl.node.NodePeersCommandImpl;
import com.misaria.console.command.impl.node.NodeRepoCommandImpl;
import com.misaria.console.command.impl.node.NodeShutdownCommandImpl;
import com.misaria.console.command.impl.node.NodeTerminateCommandImpl;
import com.misaria.console.command.parser.CommandParser;
import com.misaria.console.command.parser.exception.CommandParserException;
import com.misaria.console.command.parser.parsed.ParsedCommand;
import com.misaria.console.command.repository.CommandRepository;
import com.misaria.console.command.runner.CommandRunner;
import com.misaria.console.component.container.registrator.ComponentContainerRegistrator;
import com.misaria.console.component.container.registrator.impl.CommandComponentContainerRegistrator;
import com.misaria.console.component.container.registrator.impl.ControlComponentContainerRegistratorImpl;
import com.misaria.console.configuration.reader.ConfigurationReader;
import com.misaria.console.configuration.reader.impl.ControlConfigurationReaderImpl;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.logger.ActionsLogger;
import com.misaria.console.reader.ConsoleReader;
import com.misaria.console.reader.exception.ConsoleReaderIOException;
import com.misaria.console.runner.base.BaseConsoleRunner;
import com.misaria.console.terminal.action.listener.generator.CommandsHelperGenerator;
import com.misaria.console.terminal.completer.generator.CommandsCompleterGenerator;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.LogUtil;
import com.misaria.console.writer.ConsoleWriter;
import com.misaria.console.writer.exception.ConsoleWriterIOException;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import jline.console.completer.Completer;
import jline.console.history.PersistentHistory;

/**
 * Adds the control configuration and the command and control registrators to the base runner, and
 * holds the static entry point with its connection helpers.
 */
public class ControlConsoleRunner extends BaseConsoleRunner {

    /**
     * A new reader is returned on each call, so no reader instance is shared between calls.
     */
    @Override
    protected ConfigurationReader getConfigurationReader() {
        return new ControlConfigurationReaderImpl();
    }

    @Override
    protected List<ComponentContainerRegistrator> getComponentContainerRegistrators() {
        // The base list is appended to in place, so it must be modifiable; the base registrators
        // keep their order and these two follow, command registrator first.
        List<ComponentContainerRegistrator> componentContainerRegistrators = super.getComponentContainerRegistrators();

        componentContainerRegistrators.add(new CommandComponentContainerRegistrator());
        componentContainerRegistrators.add(new ControlComponentContainerRegistratorImpl());

        return componentContainerRegistrators;
    }

    public static void main(String[] args) {
        // Each missing property sets this flag instead of exiting at once, so every missing or
        // empty property is reported in one run before the process stops.
        boolean error = false;
        String logLevelAsString = System.getProperty("control.log_level");
        if (logLevelAsString == null || logLevelAsString.isEmpty()) {
            System.err.println("You must set 'control.log_level' system property!");
            error = true;
        }

        String logPathAsString = System.getProperty("control.log_path");
        if (logPathAsString == null || logPathAsString.isEmpty()) {
            System.err.println("You must set 'control.log_path' system property!");
            error = true;
        }

        String historyFilePathAsString = System.getProperty("control.history_file_path");
        if (historyFilePathAsString == null || historyFilePathAsString.isEmpty()) {
            System.err.println("You must set 'control.history_file_path' system property!");
            error = true;
        }

        String addressAsString = System.getProperty("control.address");
        if (addressAsString == null || addressAsString.isEmpty()) {
            System.err.println("You must set 'control.address' system property!");
            error = true;
        }

        String portAsString = System.getProperty("control.port");
        if (portAsString == null || portAsString.isEmpty()) {
            System.err.println("You must set 'control.port' system property!");
            error = true;
        }

        String connectionTimeoutAsString = System.getProperty("control.connectionTimeout");
        if (connectionTimeoutAsString == null || connectionTimeoutAsString.isEmpty()) {
            System.err.println("You must set 'control.connectionTimeout' system property!");
            error = true;
        }

        String readTimeoutAsString = System.getProperty("control.readTimeout");
        if (readTimeoutAsString == null || readTimeoutAsString.isEmpty()) {
            System.err.println("You must set 'control.readTimeout' system property!");
            error = true;
        }

        // Exit happens only after all seven properties have been checked, with status 1 for any
        // mix of missing values.
        if (error) {
            System.exit(1);
            return;
        }

        ControlConsoleRunner consoleRunner = new ControlConsoleRunner();
        // Logging is configured from the log path before any bean is fetched from the container.
        LogUtil.configureJUL(logPathAsString);

        // setting up context
        ConsoleContext consoleContext = consoleRunner.getComponentContainer().getBean(ConsoleContext.class);
        // Every command run later in this process, in either mode, runs with this context user.
        consoleContext.logAs(new User("control", new AdminRole()));


        // other local variables
        CommandRunner commandRunner = consoleRunner.getComponentContainer().getBean(CommandRunner.class);
        ConsoleWriter consoleWriter = consoleRunner.getComponentContainer().getBean(ConsoleWriter.class);
        ActionsLogger actionsLogger = consoleRunner.getComponentContainer().getBean(ActionsLogger.class);

        try {
            // No arguments at all selects interactive mode; any argument, even blank ones, selects
            // batch mode.
            if (args.length <= 0) {
                // Interactive mode

                // local variables
                ConsoleReader consoleReader = consoleRunner.getComponentContainer().getBean(ConsoleReader.class);
                // Both the wrapping reader and the underlying jline reader are fetched: lines are
                // read through the wrapper, while completion and the '?' trigger are attached to
                // the jline reader.
                jline.console.ConsoleReader jLineConsoleReader = consoleRunner.getComponentContainer().getBean(jline.console.ConsoleReader.class);
                Completer completer = CommandsCompleterGenerator.generateAggregateCompleter(consoleRunner.getComponentContainer());
                ActionListener questionMarkHelperListener = CommandsHelperGenerator.generateQuestionMarkHelperListener(consoleRunner.getComponentContainer());
                CommandRepository commandRepository = consoleRunner.getComponentContainer().getBean(CommandRepository.class);

                // completer
                jLineConsoleReader.addCompleter(completer);

                // helper
                jLineConsoleReader.addTriggeredAction('?', questionMarkHelperListener);

                // in interactive mode the node connection is opened lazily, only before the first command
                // that needs it

                boolean nodeConnected = false;

                String message = "Welcome to MisaRia Next Server Local Console";
                // The frame width follows the message: for this 44-character message the loop adds
                // 46 dashes, giving a 48-character border that matches the 48-character middle
                // line built from "| ", the message and " |".
                StringBuilder verticalFrame = new StringBuilder(message.length() + 4);
                verticalFrame.append("+");
                for (int i = 0; i < message.length() + 2; i++) {
                    verticalFrame.append("-");
                }
                verticalFrame.append("+");

                consoleWriter.stdOutPrintln(verticalFrame.toString());
                consoleWriter.stdOutPrintln("| " + message + " |");
                consoleWriter.stdOutPrintln(verticalFrame.toString());
                consoleWriter.stdOutPrintln();

                while (true) {

                    // Empty input is skipped before echo, parsing and execution, so it changes
                    // nothing and is not passed to the runner.
                    String typedCommand = consoleReader.readLine();
                    if (typedCommand.isEmpty()) {
                        continue;
                    }

                    // Echo writes the raw line straight to standard output, bypassing the console
                    // writer.
                    if (consoleContext.isEchoMode()) {
                        System.out.println(typedCommand);
                        System.out.flush();
                    }

                    try {
                        // Parsing here only decides whether a connection is needed; one typed line
                        // may hold several commands, and each one is checked.
                        List<ParsedCommand> parsedCommands = CommandParser.parse(typedCommand);

                        for (ParsedCommand parsedCommand : parsedCommands) {
                            // Lookup is by parsed arguments alone; a lookup failure drops the rest
                            // of this line's checks through the catch below.
                            Command command = commandRepository.getCommandByArguments(null, parsedCommand.getArguments());

                            // Once connected, the type checks are skipped, so connectNode runs at
                            // most once per interactive session.
                            if (!nodeConnected) {
                                // TODO add helper method to check if command is of remote invocation - now it is hardcoded
                                if (command instanceof MicroserviceDestroyCommandImpl ||
                                        command instanceof MicroserviceDetailsCommandImpl ||
                                        command instanceof MicroserviceListCommandImpl ||
                                        command instanceof MicroserviceRestartCommandImpl ||
                                        command instanceof MicroserviceRuntimeCommandImpl ||
                                        command instanceof MicroserviceStartCommandImpl ||
                                        command instanceof MicroserviceStatusCommandImpl ||
                                        command instanceof MicroserviceStopCommandImpl ||
                                        command instanceof MicroserviceTerminateCommandImpl ||
                                        command instanceof MicroserviceUploadCommandImpl ||
                                        command instanceof NodePeersCommandImpl ||
                                        command instanceof NodeRepoCommandImpl ||
                                        command instanceof NodeShutdownCommandImpl ||
                                        command instanceof NodeTerminateCommandImpl ||
                                        command instanceof SetCommandImpl ||
                                        command instanceof ShowCommandImpl) {
                                    // connectNode ends the process with status 1 if the connection
                                    // fails, so a failed connect ends the whole session.
                                    connectNode(addressAsString, consoleRunner);
                                    nodeConnected = true;
                                }
                            }
                        }
                    } catch (CommandParserException | CommandNotFoundException e) {
                        // unparsable or unknown input is still passed to the command runner below
                    }

                    // The raw line is run whatever the parse outcome, so the runner parses it
                    // again itself.
                    int result = commandRunner.runTypedCommand(typedCommand);

                    // On shutdown, a persistent history is flushed first so the lines entered in
                    // this session are written out before the process exits.
                    if (result == CommandExecutionResult.SHUTDOWN) {

                        if (jLineConsoleReader.getHistory() instanceof PersistentHistory) {
                            try {
                                ((PersistentHistory) jLineConsoleReader.getHistory()).flush();
                            } catch (IOException e) {
                                // A failed history flush still ends the process, but with status 1
                                // instead of 0.
                                System.err.println("Error saving history to file.");
                                actionsLogger.error(e.getMessage());
                                System.exit(1);
                            }
                        }
                        System.exit(0);
                        return;
                    }
                }

            } else {
                // Batch mode
                String typedCommand = String.join(" ", args).trim();

                // Arguments that join to only whitespace fall back to help, so the runner always
                // receives a command; for example arguments "microservice" and "list" join to
                // "microservice list".
                if (typedCommand.isEmpty()) {
                    // fallback - if command is empty runner will run 'help'
                    typedCommand = "help";
                }

                // establish jlns connection unless help is requested
                if (!typedCommand.startsWith("help")) {
                    // Printing is turned off around the connection so that its output does not mix
                    // with the batch command's output; if connectNode exits on failure, printing
                    // is never turned back on.
                    consoleWriter.setEnabledPrinting(false);
                    connectNode(addressAsString, consoleRunner);
                    consoleWriter.setEnabledPrinting(true);
                }

                // In batch mode, echo prints the joined, trimmed command after the connection and
                // before it runs.
                if (consoleContext.isEchoMode()) {
                    System.out.println(typedCommand);
                    System.out.flush();
                }

                // A shutdown result is turned into status 0; any other result becomes the process
                // exit status unchanged.
                int result = commandRunner.runTypedCommand(typedCommand);
                if (result == CommandExecutionResult.SHUTDOWN) {
                    System.exit(0);
                }
                System.exit(result);
            }

        } catch (ConsoleReaderIOException | ConsoleWriterIOException e) {
            // Reader or writer IO failures in either mode end with a stack trace and status 1.
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Sets a base context path, runs the node-connect executor, then sets the path again from the
     * first known node, so commands that follow run under the node's zone and name.
     */
    private static void connectNode(String address, ControlConsoleRunner consoleRunner) {
        // equivalent of 'jlns node connect <address>'

        ConsoleContext consoleContext = consoleRunner.getComponentContainer().getBean(ConsoleContext.class);
        // The base path is set before the executor runs, so the connect step runs under "jlns" and
        // "zone".
        consoleContext.setContextPath(new ContextPath(Arrays.asList("jlns", "zone")));

        int nodeConnectCommandExecuteResult = nodeConnectCommandExecute(address, consoleRunner);
        // Any result other than a correct execution stops the process here, before any repository
        // lookup.
        if (nodeConnectCommandExecuteResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
            System.exit(1);
            return;
        }


        // overwrite context path with the zone and name of the first known node
        NodeRepository nodeRepository = consoleRunner.getComponentContainer().getBean(NodeRepository.class);
        // Node and zone are read from the container's repositories, which the connect step is
        // expected to have filled.
        ZoneRepository zoneRepository = consoleRunner.getComponentContainer().getBean(ZoneRepository.class);

        // assumes at least one node is known after a successful connect
        Node node = nodeRepository.getAll().get(0);
        // The zone comes from the node's zone id; if the repository has no entry for it, the
        // process exits with status 1.
        Zone zone;
        try {
            zone = zoneRepository.get(node.getZoneId());
        } catch (ObjectNotFoundException e) {
            System.err.println("Error finding zone. See logs for details.");
            System.exit(1);
            return;
        }

        // The final path adds the zone name and the node name, for example a node "n1" in zone
        // "z1" gives jlns, zone, z1, n1.
        consoleContext.setContextPath(new ContextPath(Arrays.asList("jlns", "zone", zone.getName(), node.getName())));
    }

    /**
     * Runs the node-connect executor with the address as its only argument and returns the
     * executor's own result code unchanged.
     */
    private static int nodeConnectCommandExecute(String address, ControlConsoleRunner consoleRunner) {
        ActionsLogger actionsLogger = consoleRunner.getComponentContainer().getBean(ActionsLogger.class);
        ConsoleWriter consoleWriter = consoleRunner.getComponentContainer().getBean(ConsoleWriter.class);

        try {
            NodeConnectCommandExecutorImpl nodeConnectCommandExecutor =
                    new NodeConnectCommandExecutorImpl(consoleRunner.getComponentContainer(), Arrays.asList(address));
            return nodeConnectCommandExecutor.execute();
        } catch (CommandSyntaxException e) {
            // A syntax error is written to both the actions log and standard error before the
            // generic error code is returned.
            actionsLogger.error(e.getMessage());
            consoleWriter.stdErrPrintln(e.getMessage());
        }
        // Reached only after a syntax exception; connectNode treats this like any other failed
        // result and exits with status 1.
        return CommandExecutionResult.EXECUTION_ERROR;
    }
}
