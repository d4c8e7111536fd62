package com.misaria.console.command.runner.impl;

import com.misaria.console.command.Command;
import com.misaria.console.command.exception.CommandNotFoundException;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.GrepCommandExecutorImpl;
import com.misaria.console.command.parser.CommandParser;
import com.misaria.console.command.parser.exception.CommandParserException;
import com.misaria.console.command.parser.parsed.ParsedCommand;
import com.misaria.console.command.repository.CommandRepository;
import com.misaria.console.command.runner.CommandRunner;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.ActionsLogger;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.writer.ConsoleWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Command runner implementation is implementation of {@link CommandRunner}. It is used for getting corresponding
 * command to input line and creating {@link CommandExecutor} to perform actions written in input line. It can validate
 * and parse whole command line to commands and their arguments.
 */
public class CommandRunnerImpl implements CommandRunner {
    /**
     * Component container for getting all other components.
     */
    private ComponentContainer componentContainer;

    /**
     * Audit and action logger for logging commands passed to the application.
     */
    private ActionsLogger actionsLogger;

    /**
     * Command repository for getting command for arguments of typed command line.
     */
    private CommandRepository commandRepository;

    /**
     * Console context for getting services and fields not for user but for application.
     */
    private ConsoleContext consoleContext;

    /**
     * Creates the runner and takes the components it needs from the component container.
     *
     * @param componentContainer that is used for getting components.
     */
    public CommandRunnerImpl(ComponentContainer componentContainer) {
        // The container is kept so the ConsoleWriter can be looked up on every use instead of
        // being held here.
        this.componentContainer = componentContainer;
        this.actionsLogger = componentContainer.getBean(ActionsLogger.class);
        this.commandRepository = componentContainer.getBean(CommandRepository.class);
        this.consoleContext = componentContainer.getBean(ConsoleContext.class);
    }

    @Override
    public int runTypedCommand(String typedCommand) {
        // The prefix is taken once so the audit and done lines of one command share it.
        String prefix = actionsLogger.getPrefix();

        actionsLogger.audit(prefix, "Typed command: '" + typedCommand + "'.");

        if (consoleContext.isEchoMode()) {
            // Logging is off only for the echo, because the command text was already audited
            // above. It is switched back on right after.
            getConsoleWriter().setLogging(false);
            getConsoleWriter().stdOutPrintln(typedCommand);
            getConsoleWriter().setLogging(true);
        }

        // runCommand restores the writer state in all cases, including errors.
        int result = runCommand(typedCommand);

        actionsLogger.debug(prefix, "Typed command done.");

        return result;
    }

    @Override
    public int runScriptCommand(String scriptCommand) {
        String prefix = actionsLogger.getPrefix();

        actionsLogger.audit(prefix, "Script command: '" + scriptCommand + "'.");

        if (consoleContext.isEchoMode()) {
            getConsoleWriter().setLogging(false);
            getConsoleWriter().stdOutPrintln(scriptCommand);
            getConsoleWriter().setLogging(true);
        }

        int result = runCommand(scriptCommand);

        actionsLogger.debug(prefix, "Script command done.");

        return result;
    }

    @Override
    public int runInternallyCalledCommand(String typedCommand) {
        String prefix = actionsLogger.getPrefix();

        actionsLogger.audit(prefix, "Internally called command: '" + typedCommand + "'.");

        // Internally called commands are audited but never echoed.
        int result = runCommand(typedCommand);

        actionsLogger.debug(prefix, "Internally called command done.");

        return result;
    }

    /**
     * Runs command from given command line.
     *
     * @param inputCommand command line to run.
     * @return execution result of command control code from {@link CommandExecutionResult}.
     */
    private int runCommand(String inputCommand) {
        try {
            // Command parsing to parsed arguments list and output redirection file.
            List<ParsedCommand> parsedCommands = CommandParser.parse(inputCommand);

            // This first pass resolves every pipe part and registers the grep patterns before
            // anything runs. An unknown command or bad syntax anywhere fails the whole line before
            // any part executes.
            int lastNonGrepCommandIndex = configureConsoleWriterStream(parsedCommands);
            if (lastNonGrepCommandIndex < 0) {
                return CommandExecutionResult.EXECUTION_ERROR;
            }

            return doRunCommand(parsedCommands, lastNonGrepCommandIndex);
        } catch (CommandNotFoundException | CommandSyntaxException | CommandParserException e) {
            actionsLogger.error(e.getMessage());
            getConsoleWriter().stdErrPrintln(e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        } finally {
            // Writer state is reset after every line, including errors and early returns. This
            // drains leftover grep patterns, clears redirects, and re-enables logging and printing
            // so nothing carries over to the next line.
            while (getConsoleWriter().getGrepPatternWithRedirectsSize() > 0) {
                getConsoleWriter().popFrontGrepPatternWithRedirects();
            }
            getConsoleWriter().setStdOutRedirectToFile(null, null);
            getConsoleWriter().setStdErrRedirectToFile(null, null);
            getConsoleWriter().setLogging(true);
            getConsoleWriter().setEnabledPrinting(true);
        }
    }

    /**
     * Configures console writer grep and redirects streams.
     *
     * @param parsedCommands A list of parsed command line nodes that contains interpreted arguments and possible file
     *                       descriptors for output redirection.
     * @return an index of last non-grep command, or -1 when the stream could not be configured.
     * @throws CommandNotFoundException when any command in command line cannot be found in {@link CommandRepository}.
     * @throws CommandSyntaxException   when arguments of any command is invalid.
     */
    private int configureConsoleWriterStream(List<ParsedCommand> parsedCommands) throws CommandNotFoundException,
        CommandSyntaxException {
        // This stays 0 when every part is a grep.
        int lastNonGrepCommandIndex = 0;
        int loopIndex = -1;

        for (ParsedCommand parsedCommand : parsedCommands) {
            loopIndex++;

            Command command = commandRepository.getCommandByArguments(consoleContext.getUser(),
                    parsedCommand.getArguments());

            // The identifying arguments are dropped. For example, [task, find, 1] with identifying
            // [task, find] passes [1] to the executor.
            List<String> commandArguments = parsedCommand.getArguments().subList(command.getIdentifyingArguments()
                    .length, parsedCommand.getArguments().size());

            CommandExecutor commandExecutor = command.produceCommandExecutor(commandArguments);

            if (commandExecutor == null) {
                getConsoleWriter().stdErrPrintln("Internal error while running command. Please contact our support.");
                return -1;
            }

            // Grep executors are not run in this pass. They only queue their pattern and optional
            // target, in pipeline order. doRunCommand pops from the front each time a grep runs.
            if (commandExecutor instanceof GrepCommandExecutorImpl) {
                Pattern pattern = ((GrepCommandExecutorImpl) commandExecutor).getPattern();
                if (pattern == null) {
                    return -1;
                }
                try {
                    if (parsedCommand.getRedirect() != null) {
                        // FileWriter creates or truncates the file now, before any command in the
                        // line has run.
                        getConsoleWriter().pushBackGrepPatternWithRedirects(pattern, parsedCommand.getRedirect(),
                                new FileWriter(parsedCommand.getRedirect()), null, null);
                    } else {
                        getConsoleWriter().pushBackGrepPatternWithRedirects(pattern, null, null, null, null);
                    }
                } catch (IOException e) {
                    actionsLogger.error(e);
                    getConsoleWriter().stdErrPrintln("Error while opening file " + parsedCommand.getRedirect()
                            + " for redirect. Caused by: " + e.getMessage());
                    return -1;
                }
            } else {
                // Output is shown from this part on. Earlier non-grep parts run with printing
                // disabled.
                lastNonGrepCommandIndex = loopIndex;
            }
        }

        return lastNonGrepCommandIndex;
    }

    /**
     * Performs command execution of given command line.
     *
     * @param parsedCommands         A list of parsed command line nodes that contains interpreted arguments and possible
     *                               file descriptors for output redirection.
     * @param lastNonGrepCommandIndex an index of last non-grep command.
     * @return command execution result control code.
     * @throws CommandNotFoundException when any command in command line cannot be found in {@link CommandRepository}.
     * @throws CommandSyntaxException   when arguments of any command is invalid.
     */
    private int doRunCommand(List<ParsedCommand> parsedCommands, int lastNonGrepCommandIndex)
            throws CommandNotFoundException, CommandSyntaxException {
        int previousCommandResult = CommandExecutionResult.EXECUTED_CORRECTLY;
        int loopIndex = -1;

        // Printing stays off until the last non-grep part. For "a | b | grep x", a runs silently
        // and b prints through the grep pattern.
        getConsoleWriter().setEnabledPrinting(false);

        for (ParsedCommand parsedCommand : parsedCommands) {
            loopIndex++;

            if (loopIndex == lastNonGrepCommandIndex) {
                getConsoleWriter().setEnabledPrinting(true);
            }

            // Each part is resolved again and a new executor is produced. The first pass's
            // executors serve only to read grep patterns.
            Command command = commandRepository.getCommandByArguments(consoleContext.getUser(),
                parsedCommand.getArguments());

            // The rest of the line is skipped once a part needs change mode outside it.
            if (command.isChangeModeRequired() && !consoleContext.isChangeMode()) {
                getConsoleWriter().stdErrPrintln("Command can only be run inside change mode.");
                break;
            }

            List<String> commandArguments = parsedCommand.getArguments().subList(command.getIdentifyingArguments().length,
                parsedCommand.getArguments().size());

            CommandExecutor commandExecutor = command.produceCommandExecutor(commandArguments);

            // A grep's target was already queued with its pattern, so only non-grep parts set the
            // stdout redirect here.
            if (parsedCommand.getRedirect() != null && !(commandExecutor instanceof GrepCommandExecutorImpl)) {
                try {
                    getConsoleWriter().setStdOutRedirectToFile(parsedCommand.getRedirect(),
                            new FileWriter(parsedCommand.getRedirect()));
                } catch (IOException e) {
                    actionsLogger.error(e);
                    getConsoleWriter().stdErrPrintln("Error while opening file " + parsedCommand.getRedirect()
                            + " for redirect. Caused by: " + e.getMessage());
                    return CommandExecutionResult.EXECUTION_ERROR;
                }
            }

            int commandResult = commandExecutor.execute();

            // Popping after each grep brings the next grep's pattern to the front. This relies on
            // the same order as the pushes in the first pass.
            if (commandExecutor instanceof GrepCommandExecutorImpl) {
                getConsoleWriter().popFrontGrepPatternWithRedirects();
            }

            previousCommandResult = commandResult;

            // The line stops at the first code other than EXECUTED_CORRECTLY, including SHUTDOWN,
            // and that code is returned.
            if (commandResult == CommandExecutionResult.SHUTDOWN
                || commandResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
                break;
            }
        }
        return previousCommandResult;
    }

    /**
     * Gets the instance of {@link ConsoleWriter} from the component container.
     *
     * @return instance of the console writer.
     */
    private ConsoleWriter getConsoleWriter() {
        // The writer is looked up on every call rather than stored in a field.
        return componentContainer.getBean(ConsoleWriter.class);
    }
}
