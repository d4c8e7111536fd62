/*
 * Describes "set <attribute> to <value> [<context_path>]", which assigns a setting to a node or
 * microservice. The completer chain follows that word order: assignable attribute names, the
 * literal "to", any value, then a context path. getExtraArgumentHelp picks a hint from how many
 * parameters have been typed. The container is kept so that the context path completer can be
 * built on each call.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.SetCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.terminal.completer.impl.AnythingConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.ContextPathConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.StaticConsoleCompleterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetCommandImpl extends BaseCommandImpl {
    /**
     * Kept as a field because the context path completer built in getArgumentCompleters needs the
     * container.
     */
    private final ComponentContainer componentContainer;

    public SetCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
        this.componentContainer = componentContainer;
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"set"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        List<String> attributes = new ArrayList<>();
        // Only assignableValues are offered, so settings outside that set are not completed here
        // even if "show" lists them.
        for(SettingAttribute attr:SettingAttribute.assignableValues()) {
            attributes.add(attr.toString());
        }
        // The four completers follow the argument order of the syntax. "to" is a fixed keyword,
        // the value is free text, and the context path is optional according to the usage string.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
            new StaticConsoleCompleterImpl(attributes),
            new StaticConsoleCompleterImpl("to"),
            new AnythingConsoleCompleterImpl(),
            new ContextPathConsoleCompleterImpl(componentContainer)
        ));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return SetCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Set <attribute> to <value> for the node or the microservice identified by <context_path>.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "<attribute> to <value> [<context_path>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Sizes 1, 3 and 4 match attribute, value and context path. Size 2, where the literal "to"
        // goes, and any larger size fall through to null, so no hint is shown.
        if(typedParams.size()==1) {
            return "<attribute> ; Attribute name.";
        }
        if(typedParams.size()==3) {
            return "<value> ; Value.";
        }
        if(typedParams.size()==4) {
            return "<context_path> ; Relative or absolute context path for object.";
        }
        return null;
    }
}
