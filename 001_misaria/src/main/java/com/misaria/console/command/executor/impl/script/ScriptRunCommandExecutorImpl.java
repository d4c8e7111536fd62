/*
 * Runs a file of console commands line by line, reading the file twice. The first pass parses
 * every line, looks up each command for the current user and builds its executor, which checks
 * arguments without running anything. Any failure is reported with its line number and stops the
 * script before a single command runs. The second pass reopens the file and hands each non-empty
 * line to the command runner. It stops at the first failure unless the optional "force" argument
 * lets plain execution errors through. Interactive mode is switched off for the run and restored
 * afterwards.
 */
package com.misaria.console.command.executor.impl.script;

import com.misaria.console.command.Command;
import com.misaria.console.command.exception.CommandNotFoundException;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.command.parser.CommandParser;
import com.misaria.console.command.parser.exception.CommandParserException;
import com.misaria.console.command.parser.parsed.ParsedCommand;
import com.misaria.console.command.repository.CommandRepository;
import com.misaria.console.command.runner.CommandRunner;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.util.CommandExecutionResult;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ScriptRunCommandExecutorImpl extends BaseCommandExecutor {

    private CommandRunner commandRunner;
    private CommandRepository commandRepository;

    private String path;
    /**
     * Set only by a second argument spelled exactly "force". Any other second argument is a syntax
     * error.
     */
    private boolean force;

    public ScriptRunCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.commandRunner = componentContainer.getBean(CommandRunner.class);
        this.commandRepository = componentContainer.getBean(CommandRepository.class);
    }

    @Override
    //Path [force]
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        if (arguments.size() < 1) {
            throw new CommandSyntaxException("Path required.");
        }

        if (arguments.size() > 2) {
            throw new CommandSyntaxException("Too many arguments.");
        }

        this.path = arguments.get(0);

        // Reset explicitly so that a missing second argument means false.
        this.force = false;
        if (arguments.size() > 1) {
            switch (arguments.get(1)) {
                case "force":
                    this.force = true;
                    break;
                default:
                    throw new CommandSyntaxException("Only 'force' value allowed.");
            }
        }
    }

    @Override
    protected int doExecuteCommand() {
        // The previous interactive setting is saved here so it can be put back after the script
        // returns its result.
        boolean interactiveMode = getConsoleConfiguration().isInteractiveMode();

        getConsoleConfiguration().setInteractiveMode(false);
        int result = doExecute();

        getConsoleConfiguration().setInteractiveMode(interactiveMode);

        return result;
    }

    private int doExecute() {
        FileReader fileReader;
        // Stays 0 unless some line fails to parse. It then holds 1, and the run pass is skipped.
        int result = 0;

        try {
            fileReader = new FileReader(path);
        } catch (FileNotFoundException e) {
            getConsoleWriter().stdErrPrintln("Cannot find file: " + path);

            return 1;
        }

        //Check parsing before running
        try (BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            String line;
            // Line numbers in parse error messages start at 1 and count every line, including
            // empty ones.
            int lineNo = 1;

            while ((line = bufferedReader.readLine()) != null) {
                try {
                    List<ParsedCommand> parsedCommands = CommandParser.parse(line);

                    for (ParsedCommand parsedCommand : parsedCommands) {
                        Command command = commandRepository.getCommandByArguments(
                                getConsoleContext().getUser(),
                                parsedCommand.getArguments()
                        );

                        // The executor is built and then discarded. Building it runs the command's
                        // argument validation, so syntax errors surface here. Example: if a
                        // command's identifying arguments are two words, a line with four
                        // arguments passes only the last two to the executor.
                        command.produceCommandExecutor(
                                parsedCommand.getArguments().subList(
                                        command.getIdentifyingArguments().length,
                                        parsedCommand.getArguments().size()
                                )
                        );
                    }
                } catch (CommandNotFoundException | CommandParserException | CommandSyntaxException e) {
                    // The error is recorded and the loop goes on, so a single pass reports every
                    // bad line in the file.
                    getConsoleWriter().stdErrPrintln("Error while parsing line " + lineNo + ": " + e.getMessage());

                    result = 1;
                }

                ++lineNo;
            }
        } catch (IOException e) {
            getConsoleWriter().stdErrPrintln("Error reading from file: " + path);

            return 1;
        }

        //If no errors while parsing - run commands
        if (result > 0) {
            return result;
        }

        try {
            // The file is opened again because the try-with-resources block closed the first
            // reader.
            fileReader = new FileReader(path);
        } catch (FileNotFoundException e) {
            getConsoleWriter().stdErrPrintln("Cannot find file: " + path);

            return 1;
        }

        try (BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                // Empty lines are skipped here, although the parse pass still fed them to the
                // parser.
                if (!line.isEmpty()) {
                    result = commandRunner.runScriptCommand(line);

                    // EXECUTION_ERROR is tolerated only when force is set. Any other code that is
                    // not EXECUTED_CORRECTLY ends the script at once with that code, and later
                    // lines do not run.
                    if (result != CommandExecutionResult.EXECUTED_CORRECTLY &&
                            !(result == CommandExecutionResult.EXECUTION_ERROR && force)) {

                        return result;
                    }
                }
            }

            // Reached when every line has run. With force set, the script reports success even if
            // some lines returned EXECUTION_ERROR.
            return CommandExecutionResult.EXECUTED_CORRECTLY;
        } catch (IOException e) {
            getActionsLogger().error(e);

            getConsoleWriter().stdErrPrintln("Error reading from file: " + path);

            return CommandExecutionResult.EXECUTION_ERROR;
        }
    }
}
