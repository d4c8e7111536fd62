/*
 * Defines the single operation that runs a prepared command against the console context, reading
 * input through a CommandReader, writing to a PrintStream and returning a CommandResult. The
 * nested CommandRunnerArguments groups a reader, a writer and a stream so they travel together as
 * one parameter.
 */
package com.misaria.console.command.executor.interfaces;

import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.print.stream.interfaces.PrintStream;
import com.misaria.console.command.io.reader.interfaces.CommandReader;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.context.ConsoleContext;

/**
 * Interface used to execute commands
 */
public interface CommandExecutor {

    CommandResult execute(ConsoleContext consoleContext,
                          CommandReader commandReader,
                          PrintStream printStream,
                          CommandRunnerArguments runnerArguments);

    /**
     * Holder filled only by its constructor and with no setters, so the three references stay as
     * passed; any of them is null if the caller passed null.
     */
    class CommandRunnerArguments {

        private CommandReader commandReader;
        private CommandWriter commandWriter;
        private CommandStream commandStream;

        public CommandRunnerArguments(CommandReader commandReader,
                                      CommandWriter commandWriter,
                                      CommandStream commandStream) {
            this.commandReader = commandReader;
            this.commandWriter = commandWriter;
            this.commandStream = commandStream;
        }

        public CommandReader getCommandReader() {
            return commandReader;
        }

        public CommandWriter getCommandWriter() {
            return commandWriter;
        }

        public CommandStream getCommandStream() {
            return commandStream;
        }
    }
}
