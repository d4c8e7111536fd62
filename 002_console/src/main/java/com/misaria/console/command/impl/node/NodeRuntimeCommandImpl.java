/*
 * Defines the console command selected by the words "node runtime". It supplies translated help
 * texts, offers tab completion for one optional argument, and turns the typed arguments into a
 * NodeRuntimeCommandExecutorImpl. The completer offers threads, memory, cpu and os, and
 * produceCommandExecutor accepts exactly those words, mapping each one to the matching executor
 * Type. An empty argument list yields an executor built without a Type. Every text is looked up in
 * the CommandTranslationBundle singleton under a node.runtime key.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodeRuntimeCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.Collections;
import java.util.List;

public class NodeRuntimeCommandImpl
        extends BaseCommandImpl {

    public NodeRuntimeCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls; the same words are also put into every CommandSyntaxException raised below.
        return new String[]{"node", "runtime"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(
            ConsoleContext consoleContext) {
        // There is a single completer for the one argument position; its four words must stay in
        // step with the string checks in produceCommandExecutor, or completion would offer a word
        // that is then rejected.
        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl(
                        new StaticConsoleCompleterImpl(
                                "threads",
                                "memory",
                                "cpu",
                                "os"
                        )
                )
        );
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.runtime.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("node.runtime.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.runtime.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("node.runtime.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Help is returned only when exactly one parameter has been typed; for zero, two or more
        // parameters the method returns null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("node.runtime.argument_1");
        } else {
            return null;
        }
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // A list with more than one argument is rejected before any value is looked at; for
        // example, [cpu, os] throws with the too_many text.
        if (arguments.size() > 1) {
            throw new CommandSyntaxException(
                    getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("node.runtime.parameters.too_many"));
        }
        // The match uses String.equals, so it is exact and case-sensitive: "CPU" or " cpu" fall
        // through to the final else and are rejected.
        if (arguments.size() > 0) {
            String value = arguments.get(0);
            if (value.equals("threads")) {
                return new NodeRuntimeCommandExecutorImpl(
                        componentContainer,
                        NodeRuntimeCommandExecutorImpl.Type.THREADS
                );
            } else if (value.equals("memory")) {
                return new NodeRuntimeCommandExecutorImpl(
                        componentContainer,
                        NodeRuntimeCommandExecutorImpl.Type.MEMORY
                );
            } else if (value.equals("cpu")) {
                return new NodeRuntimeCommandExecutorImpl(
                        componentContainer,
                        NodeRuntimeCommandExecutorImpl.Type.CPU
                );
            } else if (value.equals("os")) {
                return new NodeRuntimeCommandExecutorImpl(
                        componentContainer,
                        NodeRuntimeCommandExecutorImpl.Type.OS
                );
            } else {
                // Any word other than the four known ones reports the argument_1.wrong text along
                // with the identifying words and the full argument list.
                throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("node.runtime.parameters.argument_1.wrong"));
            }
        }
        // This is reached only for an empty list, and the executor is built with no Type, so what
        // it shows by default is left to NodeRuntimeCommandExecutorImpl.
        return new NodeRuntimeCommandExecutorImpl(
                componentContainer
        );
    }
}
