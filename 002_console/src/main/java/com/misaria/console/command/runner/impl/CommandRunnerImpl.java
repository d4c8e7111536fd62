/*
 * Runs console input lines: each line is parsed into groups of piped commands, and each group's
 * stages are looked up, wired together and run at once on a thread pool of their own.
 * runTypedCommand and runScriptCommand differ only in what they log; both go through runCommand,
 * which walks the parsed groups and calls doRunCommand for each, turning parse and lookup errors
 * into printed error results. doRunCommand links each stage's reader to the previous stage's
 * output and routes the last stage to the caller's writer or to a redirect file. It then collects
 * the results in pipe order. The running pools are kept in a shared list so interruptRun can stop
 * them.
 */
package com.misaria.console.command.runner.impl;

import com.misaria.console.command.exception.CommandNotFoundException;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.command.interfaces.Command;
import com.misaria.console.command.io.piped.impl.FilePipedCommandReaderWriterStreamImpl;
import com.misaria.console.command.io.piped.impl.PipedCommandReaderWriterStreamImpl;
import com.misaria.console.command.io.piped.interfaces.PipedCommandReaderWriterStream;
import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.print.stream.interfaces.PrintStream;
import com.misaria.console.command.io.reader.exceptions.CommandReaderInterruptedException;
import com.misaria.console.command.io.reader.interfaces.CommandReader;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;
import com.misaria.console.command.parser.CommandsParser;
import com.misaria.console.command.parser.exception.CommandParserException;
import com.misaria.console.command.parser.parsed.ConjunctedCommands;
import com.misaria.console.command.parser.parsed.ParsedCommand;
import com.misaria.console.command.parser.parsed.PipedCommands;
import com.misaria.console.command.repository.interfaces.CommandRepository;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.result.printer.factory.interfaces.CommandResultPrinterFactory;
import com.misaria.console.command.result.printer.interfaces.CommandResultPrinter;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.command.runner.interfaces.CommandRunner;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.interfaces.ActionsLogger;
import com.misaria.console.script.recorder.interfaces.ScriptRecorder;
import com.misaria.console.translation.TranslationBundle;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandRunnerImpl implements CommandRunner {

    private final ActionsLogger actionsLogger;
    private final CommandRepository commandRepository;
    private final CommandResultPrinterFactory commandResultPrinterFactory;
    /**
     * Pools of groups still running. A CopyOnWriteArrayList lets interruptRun iterate while
     * doRunCommand adds entries and shutdown removes them, without a
     * ConcurrentModificationException.
     */
    private final List<ExecutorService> executorServices;

    /**
     * Takes the three collaborators from the container at construction, so they stay fixed for the
     * runner's life.
     */
    public CommandRunnerImpl(ComponentContainer componentContainer) {
        actionsLogger = componentContainer.getBean(ActionsLogger.class);
        commandRepository = componentContainer.getBean(CommandRepository.class);
        commandResultPrinterFactory = componentContainer.getBean(CommandResultPrinterFactory.class);
        executorServices = new CopyOnWriteArrayList<>();
    }

    @Override
    public Result runTypedCommand(String typedCommand, ConsoleContext consoleContext, CommandReader commandReader,
                                  CommandWriter commandWriter, CommandStream commandStream) {

        // Audits the raw typed line before it is parsed, so a line that fails to parse is still
        // logged.
        actionsLogger.audit(TranslationBundle.getInstance().translate("command.runner.info.typed_command",
                typedCommand));
        CommandRunner.Result result = runCommand(typedCommand, consoleContext, commandReader, commandWriter,
                commandStream);
        actionsLogger.debug(TranslationBundle.getInstance().translate("command.runner.info.typed_command_done"));

        return result;
    }

    @Override
    public Result runScriptCommand(String scriptCommand, ConsoleContext consoleContext, CommandReader commandReader,
                                   CommandWriter commandWriter, CommandStream commandStream) {

        // Audits the raw script line before parsing, the same way runTypedCommand does for typed
        // input.
        actionsLogger.audit(TranslationBundle.getInstance().translate("command.runner.info.script_command",
                scriptCommand));
        CommandRunner.Result result = runCommand(scriptCommand, consoleContext, commandReader, commandWriter,
                commandStream);
        actionsLogger.debug(TranslationBundle.getInstance().translate("command.runner.info.script_command_done"));

        return result;
    }

    /**
     * Parses the line, then runs its piped groups in order and returns the result of the last
     * group run. Parse errors, unknown commands and syntax errors are logged and printed with
     * their own message. Any other throwable is printed under a generic message key. Either way
     * the result carries a false shutdown flag.
     */
    private Result runCommand(String inputCommand, ConsoleContext consoleContext, CommandReader commandReader,
                              CommandWriter commandWriter, CommandStream commandStream) {

        CommandResultPrinter commandResultPrinter = commandResultPrinterFactory.produceCommandResultPrinter(
                actionsLogger, consoleContext);

        try {
            // Stays null if the parse yields no groups, and then null is returned.
            Result result = null;
            List<ConjunctedCommands> conjunctedCommandsList = CommandsParser.parse(inputCommand);

            for (ConjunctedCommands conjunctedCommands : conjunctedCommandsList) {
                for (PipedCommands pipedCommands : conjunctedCommands.getConjuctedCommands()) {
                    // The group's text is trimmed before doRunCommand echoes or records it; the
                    // parsed stages are passed alongside it.
                    result = doRunCommand(pipedCommands.getLine().trim(), pipedCommands.getPipedCommands(), consoleContext, commandReader,
                            commandWriter, commandStream);
                    // A nonzero exit code ends only the rest of the current conjuncted list. The
                    // outer loop goes on with the next list, and result keeps the code of the last
                    // group that ran. For example, with lists [a, b] and [c], a failing a skips b
                    // but c still runs.
                    if (result.getExitCode() != 0) {
                        break;
                    }
                }
            }

            return result;
        } catch (CommandNotFoundException | CommandSyntaxException | CommandParserException e) {
            actionsLogger.error(e.getMessage());
            CommandResult errorResult = CommandResult.executedWithError(e.getMessage());
            commandResultPrinter.printCommandOutput(commandWriter, errorResult);
            return new Result(errorResult.getExitCode(), false);
        } catch (Throwable th) {
            actionsLogger.error(th);
            CommandResult errorResult = CommandResult.executedWithError("command.runner.error.unexpected");
            commandResultPrinter.printCommandOutput(commandWriter, errorResult);
            return new Result(errorResult.getExitCode(), false);
        }
    }

    /**
     * Runs one pipe group: builds one stage per parsed command, starts all of them, then gathers
     * their results in order. Returns the last stage's exit code and whether any stage asked for
     * shutdown. A failed stage, a redirect error or an interrupt gives an error result whose flag
     * is false. Lookup failures are rethrown to runCommand after the built stages' ends are
     * closed.
     */
    private Result doRunCommand(String rawCommand, List<ParsedCommand> parsedCommands,
                                ConsoleContext consoleContext, CommandReader commandReader,
                                CommandWriter commandWriter, CommandStream commandStream) throws
            CommandNotFoundException, CommandSyntaxException {

        // One entry per stage, in pipe order, holding the executor and the reader, writer and
        // stream it was wired to.
        List<RunCommandArguments> runCommandArgumentsList = new LinkedList<>();
        CommandResultPrinter commandResultPrinter = commandResultPrinterFactory.produceCommandResultPrinter(
                actionsLogger, consoleContext);
        // Used for the echo and for the recording error message; each stage gets its own print
        // stream, built from its own stream.
        PrintStream printStream = commandResultPrinter.getPrintStream(consoleContext, commandStream);

        // Echo happens once per piped group, with the group's own text.
        if (consoleContext.isEchoMode()) {
            printStream.stdOutPrintln(rawCommand);
        }

        // Initial stream that hands the console reader to the first command of the pipe
        PipedCommandReaderWriterStream currentPipedCommandReaderWriterStream =
                new PipedCommandReaderWriterStream() {
                    @Override
                    public CommandReader toCommandReader() {
                        return commandReader;
                    }

                    @Override
                    public CommandWriter toCommandWriter() {
                        return null;
                    }

                    @Override
                    public CommandStream toCommandStream() {
                        return null;
                    }
                };

        Iterator<ParsedCommand> iterator = parsedCommands.iterator();
        while (iterator.hasNext()) {
            ParsedCommand parsedCommand = iterator.next();
            // Envs are expanded per argument, so a value containing spaces stays a single
            // argument.
            List<String> arguments = new ArrayList<>();
            for (String arg : parsedCommand.getArguments()) {
                arguments.add(replaceEnvs(arg, consoleContext));
            }

            CommandExecutor commandExecutor;
            try {
                // The repository picks the command from the leading arguments, and its identifying
                // arguments are cut off. For example, identifying arguments [env, set] and the
                // list [env, set, A, 1] leave [A, 1] for the executor.
                Command command = commandRepository.getCommandByArguments(arguments);
                List<String> commandArguments = arguments.subList(command.getIdentifyingArguments().length,
                        arguments.size());

                commandExecutor = command.produceCommandExecutor(commandArguments);
            } catch (Throwable th) {
                closeStages(runCommandArgumentsList, commandReader, commandWriter, commandStream);
                throw th;
            }

            // The previous stream supplies this stage's reader; for the first stage that is the
            // initial stream's console reader.
            PipedCommandReaderWriterStream prevPipedCommandReaderWriterStream = currentPipedCommandReaderWriterStream;
            // A redirect takes precedence over a pipe: the stage writes to the file even when more
            // stages follow.
            if (parsedCommand.getRedirect() != null) {

                FileWriter fileWriter;
                try {
                    // FileWriter creates the named file, or truncates it if it exists.
                    fileWriter = new FileWriter(parsedCommand.getRedirect());
                } catch (IOException e) {
                    actionsLogger.error(e);
                    CommandResult errorResult = CommandResult.executedWithError(
                            "command.runner.error.opening_file_for_redirect", parsedCommand.getRedirect(),
                            e.getMessage());
                    commandResultPrinter.printCommandOutput(commandWriter, errorResult);
                    // The group stops before anything runs. Ends of earlier stages are closed, and
                    // the error is returned as a result, not thrown.
                    closeStages(runCommandArgumentsList, commandReader, commandWriter, commandStream);
                    return new Result(errorResult.getExitCode(), false);
                }
                currentPipedCommandReaderWriterStream = new FilePipedCommandReaderWriterStreamImpl(fileWriter);
            } else if (iterator.hasNext()) {
                // A middle stage writes into a fresh pipe that the next stage reads.
                currentPipedCommandReaderWriterStream = new PipedCommandReaderWriterStreamImpl();
            } else {
                // The last stage without a redirect writes to the caller's writer and stream. Its
                // reader side is null because no stage follows.
                currentPipedCommandReaderWriterStream = new PipedCommandReaderWriterStream() {
                    @Override
                    public CommandReader toCommandReader() {
                        return null;
                    }

                    @Override
                    public CommandWriter toCommandWriter() {
                        return commandWriter;
                    }

                    @Override
                    public CommandStream toCommandStream() {
                        return commandStream;
                    }
                };
            }
            // For a | b, stage a gets the console reader and the pipe's writer and stream. Stage b
            // gets the pipe's reader and the caller's writer and stream.
            runCommandArgumentsList.add(new RunCommandArguments(commandExecutor,
                    prevPipedCommandReaderWriterStream.toCommandReader(),
                    currentPipedCommandReaderWriterStream.toCommandWriter(),
                    currentPipedCommandReaderWriterStream.toCommandStream()));
        }

        // One thread per stage, so all stages run at once and a stage can read while the one
        // before it is still writing.
        ExecutorService executorService = Executors.newFixedThreadPool(runCommandArgumentsList.size());
        // Registered before any task is submitted, so interruptRun can reach the group's threads
        // while they run.
        executorServices.add(executorService);
        List<CommandResultWithArguments> commandsResult = new LinkedList<>();
        for (RunCommandArguments runCommandArguments : runCommandArgumentsList) {
            // Each stage gets a print stream built on its own stream, and its ends again as
            // CommandRunnerArguments.
            Future<CommandResult> commandExecutorFuture = executorService.submit(() ->
                    runCommandArguments.getCommandExecutor().execute(consoleContext,
                    runCommandArguments.getCommandReader(),
                    commandResultPrinter.getPrintStream(consoleContext, runCommandArguments.getCommandStream()),
                    new CommandExecutor.CommandRunnerArguments(runCommandArguments.getCommandReader(),
                            runCommandArguments.getCommandWriter(), runCommandArguments.getCommandStream())));

            commandsResult.add(new CommandResultWithArguments(commandExecutorFuture, runCommandArguments));
        }

        // Summaries across stages: the script flag counts only stages that exited with 0, the
        // shutdown flag counts any stage, and the exit code ends up as the last stage's.
        boolean anyResultScriptRecord = false;
        boolean anyResultShutdown = false;
        int lastCommandExitCode = 0;

        Iterator<CommandResultWithArguments> commandsResultIterator = commandsResult.iterator();
        while (commandsResultIterator.hasNext()) {
            CommandResultWithArguments commandResultWithArguments = commandsResultIterator.next();
            Future<CommandResult> commandResultFuture = commandResultWithArguments.getCommandResult();
            RunCommandArguments runCommandArguments = commandResultWithArguments.getRunCommandArguments();


            try {
                CommandWriter writer = runCommandArguments.getCommandWriter();
                CommandReader reader = runCommandArguments.getCommandReader();
                CommandStream stream = runCommandArguments.getCommandStream();
                try {
                    // Blocks until this stage ends. Results are taken in pipe order, not in the
                    // order the stages finish.
                    CommandResult commandResult = commandResultFuture.get();

                    if (commandResult.isScriptRecord() && commandResult.getExitCode() == 0) {
                        anyResultScriptRecord = true;
                    }

                    if (commandResult.isShutdown()) {
                        anyResultShutdown = true;
                    }

                    lastCommandExitCode = commandResult.getExitCode();

                    // The group's text is recorded once, after the last stage, if any stage asked
                    // for it.
                    if (!commandsResultIterator.hasNext()) {
                        if (anyResultScriptRecord) {
                            ScriptRecorder scriptRecorder = consoleContext.getScriptRecorder();
                            if (scriptRecorder != null) {
                                try {
                                    // rawCommand is the trimmed group text, so a piped group is
                                    // recorded as one line. A failed recording is printed to
                                    // stderr and leaves the exit code unchanged.
                                    scriptRecorder.recordCommand(rawCommand);
                                } catch (IOException e) {
                                    actionsLogger.error(e);
                                    printStream.stdErrPrintln("command.runner.error.recording_command", e.getMessage());
                                }
                            }
                        }
                    }
                    // Each result is printed to its own stage's writer: a middle stage's result
                    // goes into the pipe, and the last stage's goes to the caller.
                    commandResultPrinter.printCommandOutput(writer, commandResult);

                } catch (ExecutionException e) {
                    // Unwraps the command's own throwable so the handlers below can tell an
                    // interrupt from other failures; the finally block still closes this stage's
                    // ends first.
                    throw e.getCause();
                } finally {
                    // The pipe's own ends are closed. The caller's reader, writer and stream serve
                    // the next groups of the line too, so they stay open.
                    if (writer != commandWriter) {
                        // The writer is closed only after printCommandOutput has written this
                        // stage's result into it.
                        writer.close();
                    }
                    if (stream != commandStream) {
                        stream.close();
                    }
                    if (reader != commandReader) {
                        reader.close();
                    }
                }
            } catch (InterruptedException | CommandInterruptedException | CommandReaderInterruptedException e) {
                // On an interrupt, the ends of the remaining stages are closed and the pool is
                // shut down. shutdown does not wait for the pool's threads to finish.
                actionsLogger.error(TranslationBundle.getInstance().translate("error.command_interrupted"));
                CommandResult errorResult = CommandResult.executedWithError("error.command_interrupted");
                commandResultPrinter.printCommandOutput(commandWriter, errorResult);
                while (commandsResultIterator.hasNext()) {
                    closePipeEnds(commandsResultIterator.next().getRunCommandArguments(), commandReader,
                            commandWriter, commandStream);
                }
                shutdown(executorService);
                return new Result(errorResult.getExitCode(), false);
            } catch (Throwable th) {
                // Any other stage failure is handled the same way, with the throwable's message in
                // the printed error.
                actionsLogger.error(th);
                CommandResult errorResult = CommandResult.executedWithError(
                        "command.runner.error.executing_command", th.getMessage());
                commandResultPrinter.printCommandOutput(commandWriter, errorResult);
                while (commandsResultIterator.hasNext()) {
                    closePipeEnds(commandsResultIterator.next().getRunCommandArguments(), commandReader,
                            commandWriter, commandStream);
                }
                shutdown(executorService);
                return new Result(errorResult.getExitCode(), false);
            }
        }

        // Reached only when every stage's result was gathered without error.
        shutdown(executorService);
        return new Result(lastCommandExitCode, anyResultShutdown);
    }

    /**
     * Ends the pool of a group whose results are gathered, so its threads do not outlive the run.
     */
    private void shutdown(ExecutorService executorService) {
        executorService.shutdown();
        // Removing the pool keeps a later interruptRun from touching a finished group's pool.
        executorServices.remove(executorService);
    }

    /**
     * Closes the pipe ends of every stage built so far; used when a group fails before its stages
     * are submitted.
     */
    private void closeStages(List<RunCommandArguments> stages, CommandReader commandReader,
                             CommandWriter commandWriter, CommandStream commandStream) {
        for (RunCommandArguments stage : stages) {
            closePipeEnds(stage, commandReader, commandWriter, commandStream);
        }
    }

    /**
     * Closes a stage's writer, stream and reader unless they are the caller's own, compared by
     * identity. Each close has its own try, so a failing close is logged and the remaining closes
     * still run.
     */
    private void closePipeEnds(RunCommandArguments stage, CommandReader commandReader,
                               CommandWriter commandWriter, CommandStream commandStream) {
        try {
            if (stage.getCommandWriter() != commandWriter) {
                stage.getCommandWriter().close();
            }
        } catch (Exception e) {
            actionsLogger.error(e);
        }
        try {
            if (stage.getCommandStream() != commandStream) {
                stage.getCommandStream().close();
            }
        } catch (Exception e) {
            actionsLogger.error(e);
        }
        try {
            if (stage.getCommandReader() != commandReader) {
                stage.getCommandReader().close();
            }
        } catch (Exception e) {
            actionsLogger.error(e);
        }
    }

    /**
     * Replaces $NAME and ${NAME} with values from the console envs. An unknown name is dropped,
     * not kept. In the unbraced form the name runs up to whitespace or a brace, so "$A/x" looks up
     * "A/x"; in braces it stops at the first "}". With A=1, "$A ${A}b $B" becomes "1 1b ".
     */
    private String replaceEnvs(String inputCommand, ConsoleContext consoleContext) {
        // The unbraced form needs at least one character after the $, so a lone trailing $ is not
        // matched and stays in the text; "cost $" is returned unchanged.
        String regex = "\\$(?<withoutBraces>[^\\s{}]+)|\\$\\{(?<withBraces>[^\\s}]*)}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputCommand);
        Map<String, String> envs = consoleContext.getEnvs();
        StringBuilder inputCommandWithReplacedEnvs = new StringBuilder();
        // End of the previous match; the text between matches is copied unchanged.
        int previousMatchEnd = 0;

        while (matcher.find()) {
            inputCommandWithReplacedEnvs.append(inputCommand.substring(previousMatchEnd, matcher.start()));
            previousMatchEnd = matcher.end();
            String envNameWithoutBraces = matcher.group("withoutBraces");
            String envNameWithBraces = matcher.group("withBraces");

            // A name missing from envs appends nothing, which is how an unknown name is dropped.
            if (envNameWithoutBraces != null && envs.containsKey(envNameWithoutBraces)) {
                inputCommandWithReplacedEnvs.append(envs.get(envNameWithoutBraces));
            } else if (envNameWithBraces != null && envs.containsKey(envNameWithBraces)) {
                inputCommandWithReplacedEnvs.append(envs.get(envNameWithBraces));
            }
        }

        // Copies the text after the last match, or the whole input when nothing matched.
        if (previousMatchEnd < inputCommand.length()) {
            inputCommandWithReplacedEnvs.append(inputCommand.substring(previousMatchEnd));
        }

        return inputCommandWithReplacedEnvs.toString();
    }

    /**
     * Stops the pools of the groups still running; shutdownNow interrupts their commands' threads.
     */
    @Override
    public void interruptRun() {
        for (ExecutorService executorService : executorServices) {
            if (executorService == null) {
                return;
            }

            if (executorService.isShutdown()) {
                return;
            }
            executorService.shutdownNow();
        }
        // Clearing after the pass leaves a later interrupt nothing to stop, and the groups' own
        // shutdown calls then find nothing to remove.
        executorServices.clear();
    }

    /**
     * One pipe stage: its executor and the reader, writer and stream it was wired to. These ends
     * are closed after the stage's result unless they belong to the caller.
     */
    private class RunCommandArguments {

        private final CommandExecutor commandExecutor;
        private final CommandReader commandReader;
        private final CommandWriter commandWriter;
        private final CommandStream commandStream;

        RunCommandArguments(CommandExecutor commandExecutor, CommandReader commandReader, CommandWriter commandWriter,
                            CommandStream commandStream) {
            this.commandExecutor = commandExecutor;
            this.commandReader = commandReader;
            this.commandWriter = commandWriter;
            this.commandStream = commandStream;
        }

        CommandExecutor getCommandExecutor() {
            return commandExecutor;
        }

        CommandReader getCommandReader() {
            return commandReader;
        }

        CommandWriter getCommandWriter() {
            return commandWriter;
        }

        CommandStream getCommandStream() {
            return commandStream;
        }
    }

    /**
     * Pairs a stage's future with its stage, so the gathering loop can close the right ends, and
     * on failure the ends of the stages after it.
     */
    private class CommandResultWithArguments {
        private Future<CommandResult> commandResult;
        private RunCommandArguments runCommandArguments;

        CommandResultWithArguments(Future<CommandResult> commandResult, RunCommandArguments runCommandArguments) {
            this.commandResult = commandResult;
            this.runCommandArguments = runCommandArguments;
        }

        public Future<CommandResult> getCommandResult() {
            return commandResult;
        }

        public RunCommandArguments getRunCommandArguments() {
            return runCommandArguments;
        }
    }
}
