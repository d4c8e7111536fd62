/*
 * Runs a script file in two passes over the same file. The first pass parses every non-empty line
 * and builds an executor for each command only to detect errors, collecting one message per
 * failing line. If any line fails, the command returns those messages and nothing runs. The second
 * pass reopens the file and hands each non-empty line to the command runner, together with a
 * context copy that has no script recorder, and the caller's reader, writer and stream. Execution
 * stops at the first nonzero exit code unless force is set. Interactive mode stays off for the
 * whole run, and the interrupt flag is checked between commands.
 */
package com.misaria.console.command.executor.impl.script;

import com.misaria.console.command.exception.CommandNotFoundException;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.interfaces.Command;
import com.misaria.console.command.output.impl.GroupedCommandOutput;
import com.misaria.console.command.output.impl.MessageCommandOutput;
import com.misaria.console.command.parser.CommandsParser;
import com.misaria.console.command.parser.exception.CommandParserException;
import com.misaria.console.command.parser.parsed.ConjunctedCommands;
import com.misaria.console.command.parser.parsed.ParsedCommand;
import com.misaria.console.command.parser.parsed.PipedCommands;
import com.misaria.console.command.repository.interfaces.CommandRepository;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.command.runner.interfaces.CommandRunner;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.FileUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ScriptRunCommandExecutorImpl extends BaseCommandExecutorImpl {

    /**
     * The runner that executes each script line during the second pass.
     */
    private final CommandRunner commandRunner;
    /**
     * Used only in the first pass, to look up each parsed command by its arguments.
     */
    private final CommandRepository commandRepository;
    /**
     * The path as typed, resolved against the configured script directory in doExecute.
     */
    private final String path;
    /**
     * When true, lines that end with a nonzero exit code do not stop the script, and the overall
     * result is still success.
     */
    private final boolean force;

    public ScriptRunCommandExecutorImpl(ComponentContainer componentContainer, String path, boolean force) throws CommandSyntaxException {
        super(componentContainer);
        commandRunner = componentContainer.getBean(CommandRunner.class);
        commandRepository = componentContainer.getBean(CommandRepository.class);
        this.path = path;
        this.force = force;
    }

    @Override
    public CommandResult execute() {
        // Disabling interactive mode.
        boolean interactiveMode = consoleContext.isInteractiveMode();
        // With interactive mode off, commands such as the record start command skip their yes/no
        // questions; the finally block restores the saved value even when
        // CommandInterruptedException escapes.
        consoleContext.setInteractiveMode(false);
        try {
            return doExecute();
        } finally {
            consoleContext.setInteractiveMode(interactiveMode);
        }
    }

    /**
     * Holds the two-pass logic; execute wraps it so that interactive mode is restored however this
     * method exits.
     */
    private CommandResult doExecute() {
        String filePathFromTypedPath = FileUtil.getFilePathFromTypedPath(path, consoleConfiguration.getScriptConfiguration().getDirectory());
        if (filePathFromTypedPath == null) {
            return CommandResult.executedWithError("script.run.error.file_path", new Object[] {path});
        }
        // This reader serves only the validation pass; the file is opened again later so that
        // execution starts from the first line.
        FileReader parsingFileReader;
        try {
            parsingFileReader = new FileReader(filePathFromTypedPath);
        } catch (FileNotFoundException e) {
            return CommandResult.executedWithError("script.run.error.file_not_found",
                    new Object[] {filePathFromTypedPath});
        }
        GroupedCommandOutput parsingErrorGroupedCommandOutput = new GroupedCommandOutput();
        try (BufferedReader bufferedReader = new BufferedReader(parsingFileReader)) {
            String line;
            int lineNumber = 1;
            while ((line = bufferedReader.readLine()) != null) {
                // Empty lines are skipped, as in the second pass.
                if (line.isEmpty()) {
                    lineNumber++;
                    continue;
                }
                try {
                    // One line can hold several conjuncted groups, each made of piped commands;
                    // the nested loops check every single command.
                    List<ConjunctedCommands> conjunctedCommandsList = CommandsParser.parse(line);
                    // If parsing works we can perform some syntax checking.
                    for (ConjunctedCommands conjunctedCommands : conjunctedCommandsList) {
                        for (PipedCommands pipedCommands : conjunctedCommands.getConjuctedCommands()) {
                            for (ParsedCommand parsedCommand : pipedCommands.getPipedCommands()) {
                                // Looking up the command by its arguments and checking the remaining ones.
                                Command command = commandRepository.getCommandByArguments(parsedCommand.getArguments());
                                // The executor is built only to validate the remaining arguments
                                // and is then discarded; for example, with two identifying
                                // arguments and the arguments [script, run, a.txt], subList(2, 3)
                                // passes [a.txt].
                                command.produceCommandExecutor(
                                        parsedCommand.getArguments().subList(command.getIdentifyingArguments().length,
                                                parsedCommand.getArguments().size())
                                );
                                if (Thread.currentThread().isInterrupted()) {
                                    throw new CommandInterruptedException();
                                }
                            }
                        }
                    }
                    if (Thread.currentThread().isInterrupted()) {
                        throw new CommandInterruptedException();
                    }
                } catch (CommandNotFoundException | CommandParserException | CommandSyntaxException e) {
                    // The scan keeps going after an error, so every bad line is reported in a
                    // single result.
                    parsingErrorGroupedCommandOutput.add(new MessageCommandOutput(
                            TranslationBundle.getInstance().translate("script.run.error.parsing_file",
                            lineNumber, e.getMessage())));
                }
                lineNumber++;
            }
        } catch (IOException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("script.run.error.reading_file",
                    new Object[] {filePathFromTypedPath});
        }
        // A final check after validation, so an interrupt that arrived during the last line stops
        // the command before anything runs.
        if (Thread.currentThread().isInterrupted()) {
            throw new CommandInterruptedException();
        }
        // Any collected error ends the command here, so a partly valid script never runs.
        if (parsingErrorGroupedCommandOutput.getGrouped().length > 0) {
            return CommandResult.executedWithError(parsingErrorGroupedCommandOutput);
        }
        FileReader fileReader;
        try {
            fileReader = new FileReader(filePathFromTypedPath);
        } catch (FileNotFoundException e) {
            return CommandResult.executedWithError("script.run.error.file_not_found",
                    new Object[] {filePathFromTypedPath});
        }
        // Script lines run against this copy instead of the live context; the copy is taken after
        // interactive mode was turned off.
        ConsoleContext copyWithoutScriptRecorder = consoleContext.copyWithoutScriptRecorder();
        try (BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Empty lines are skipped here, as in the first pass. Whitespace-only lines are
                // not skipped.
                if (!line.isEmpty()) {
                    CommandRunner.Result result = commandRunner.runScriptCommand(line, copyWithoutScriptRecorder,
                            commandRunnerArguments.getCommandReader(),
                            commandRunnerArguments.getCommandWriter(),
                            commandRunnerArguments.getCommandStream());
                    // Without force, the first failing line ends the script with that exit code;
                    // for example, exit code 2 on the fifth line returns 2, and later lines never
                    // run.
                    if (result.getExitCode() != 0) {
                        if (!force) {
                            return CommandResult.executedWithError(result.getExitCode());
                        }
                    }
                    // Checked after each executed line, so an interrupt stops the script between
                    // commands rather than in the middle of one.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new CommandInterruptedException();
                    }
                }
            }
        } catch (IOException e) {
            // A read error here can occur after some lines have already run; their effects remain.
            actionsLogger.error(e);
            return CommandResult.executedWithError("script.run.error.reading_file",
                    new Object[] {filePathFromTypedPath});
        }
        // Reached when every line exited with 0, or when force made the command ignore nonzero
        // exit codes.
        return CommandResult.executedCorrectly();
    }
}
