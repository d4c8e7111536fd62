/*
 * Defines the "script record start" console command, which takes exactly one argument, the path of
 * the file to record into, and turns it into a ScriptRecordStartCommandExecutorImpl. Tab
 * completion for that argument suggests file paths under the script directory read from
 * ConsoleConfiguration. Help and error texts come from CommandTranslationBundle keys under
 * script.record.start. Argument count is checked only in produceCommandExecutor.
 */
package com.misaria.console.command.impl.script;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.script.ScriptRecordStartCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.FilePathConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ScriptRecordStartCommandImpl extends BaseCommandImpl {

    public ScriptRecordStartCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{
                "script", "record", "start"
        };
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // The script directory is fetched from the container's ConsoleConfiguration each time
        // completers are requested, and the single completer in the returned list roots its file
        // suggestions there.
        ConsoleConfiguration consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
        File scriptDirectory = consoleConfiguration.getScriptConfiguration().getDirectory();

        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl(
                        new FilePathConsoleCompleterImpl(
                                componentContainer,
                                scriptDirectory
                        )
                )
        );
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("script.record.start.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("script.record.start.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("script.record.start.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("script.record.start.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Help text is returned only when the list holds exactly one element; for an empty list or
        // for two or more elements the result is null, meaning no hint.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("script.record.start.argument_1");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Exactly one argument is required: [] fails with too_few, ["out.txt", "x"] fails with
        // too_many, and ["out.txt"] reaches the executor.
        if (arguments.size() > 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("script.record.start.parameters.too_many"));
        }
        if (arguments.size() < 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("script.record.start.parameters.too_few"));
        }
        // The path is handed to the executor unchanged; it is not checked, resolved against the
        // script directory or opened here.
        String outputFilePath = arguments.get(0);

        return new ScriptRecordStartCommandExecutorImpl(componentContainer, outputFilePath);
    }
}
