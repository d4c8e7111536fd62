/*
 * Defines the "script run" console command, which takes a script file path and an optional second
 * word "force", and converts them into a ScriptRunCommandExecutorImpl carrying the path and a
 * force flag. Completion pairs file-path suggestions from the configured script directory with the
 * fixed word "force". Argument help gives separate texts for the first and second positions. All
 * messages and descriptions come from CommandTranslationBundle keys under script.run.
 */
package com.misaria.console.command.impl.script;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.script.ScriptRunCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.FilePathConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ScriptRunCommandImpl extends BaseCommandImpl {

    public ScriptRunCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{
                "script", "run"
        };
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // The script directory is read from ConsoleConfiguration on each call, and both completers
        // are wrapped in one ArgumentsConsoleCompleterImpl, the file-path one first and the static
        // "force" one second.
        ConsoleConfiguration consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
        File scriptDirectory = consoleConfiguration.getScriptConfiguration().getDirectory();

        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl(
                        new FilePathConsoleCompleterImpl(
                                componentContainer,
                                scriptDirectory
                        ),
                        new StaticConsoleCompleterImpl(
                                "force"
                        )
                )
        );
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("script.run.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("script.run.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("script.run.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("script.run.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // One typed element selects the argument_1 text and two select argument_2; any other
        // count, including zero, yields null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("script.run.argument_1");
        }
        if (typedParams.size() == 2) {
            return CommandTranslationBundle.getInstance().translate("script.run.argument_2");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Accepted counts are one or two. Zero fails with too_few and three or more with too_many
        // before any argument is inspected.
        if (arguments.size() > 2) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("script.run.parameters.too_many"));
        }
        if (arguments.size() < 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("script.run.parameters.too_few"));
        }
        String filePath = arguments.get(0);
        // Force defaults to false, so ["setup.txt"] builds an executor with force off.
        boolean force = false;
        if (arguments.size() > 1) {
            String rawForce = arguments.get(1);
            // The comparison is exact and case-sensitive: ["setup.txt", "force"] sets force to
            // true, while ["setup.txt", "Force"] or any other second word throws the
            // argument_2.wrong syntax error.
            if (rawForce.equals("force")) {
                force = true;
            } else {
                throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("script.run.parameters.argument_2.wrong"));
            }
        }
        return new ScriptRunCommandExecutorImpl(componentContainer, filePath, force);
    }
}
