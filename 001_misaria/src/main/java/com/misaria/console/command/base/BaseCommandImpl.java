/*
 * Gives commands default behaviour: no argument completers, no extra help, every user permitted
 * and no mode change, so a subclass only has to name its executor class. produceCommandExecutor
 * builds that executor by reflection from the container given at construction and the raw argument
 * list.
 */
package com.misaria.console.command.base;

import com.misaria.console.command.Command;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.logger.ActionsLogger;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;

public abstract class BaseCommandImpl implements Command {

    private ComponentContainer componentContainer;

    public BaseCommandImpl(ComponentContainer componentContainer) {
        this.componentContainer = componentContainer;
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        return Collections.<ArgumentsConsoleCompleterImpl>emptyList();
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        try {
            // The executor class must declare a public constructor taking exactly
            // (ComponentContainer, List), because getConstructor finds only public constructors;
            // any other signature ends in the catch block.
            Constructor<? extends CommandExecutor> constructor = getCommandExecutorClass().getConstructor(ComponentContainer.class, List.class);
            return constructor.newInstance(componentContainer, arguments);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // A CommandSyntaxException thrown inside the executor's constructor arrives wrapped in
            // InvocationTargetException, so it is unwrapped and rethrown for the caller to report
            // as a syntax error.
            if (e.getCause() instanceof CommandSyntaxException) {
                throw (CommandSyntaxException) e.getCause();
            }

            ActionsLogger actionsLogger = componentContainer.getBean(ActionsLogger.class);

            //Should never happen
            actionsLogger.error("This error should never happen.");
            actionsLogger.error(e);
            // Any other reflection failure is only logged, so the caller gets null here instead of
            // an exception.
            return null;
        }
    }

    @Override
    public String getExtraArgumentHelp(List<String> previousArguments) {
        return null;
    }

    @Override
    public boolean hasPermission(User user) {
        return true;
    }

    @Override
    public boolean isChangeModeRequired() {
        return false;
    }

    protected abstract Class<? extends CommandExecutor> getCommandExecutorClass();
}
