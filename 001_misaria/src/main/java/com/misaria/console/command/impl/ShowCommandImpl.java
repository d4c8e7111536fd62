/*
 * Describes the "show" command, which lists attributes of a node or microservice at a context
 * path. Its first argument completer offers every main and runtime attribute, the visible settings
 * and the keywords "all" and "brief". The second completer handles a context path.
 * getExtraArgumentHelp chooses a hint by the number of typed parameters, and the executor class
 * does the listing.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.ShowCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.ContextPathConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.StaticConsoleCompleterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowCommandImpl extends BaseCommandImpl {
    /**
     * Kept so that the context path completer can be built from it whenever completers are
     * requested.
     */
    private final ComponentContainer componentContainer;

    public ShowCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
        this.componentContainer = componentContainer;
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"show"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // Built fresh on each call, in this order: main attributes, runtime attributes, visible
        // settings, then the two keywords.
        List<String> attributes = new ArrayList<>();
        for(MainAttribute attr:MainAttribute.values()) {
            attributes.add(attr.toString());
        }
        for(RuntimeAttribute attr:RuntimeAttribute.values()) {
            attributes.add(attr.toString());
        }
        // Uses visibleValues, a separate query from the assignableValues that "set" completes, so
        // the two commands may offer different setting names.
        for(SettingAttribute attr:SettingAttribute.visibleValues()) {
            attributes.add(attr.toString());
        }
        // "all" and "brief" are keywords, not attribute names. They share the list so that one
        // completer covers the whole first argument.
        attributes.add("all");
        attributes.add("brief");
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
            new StaticConsoleCompleterImpl(attributes),
            new ContextPathConsoleCompleterImpl(componentContainer)
        ));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ShowCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "List attributes (all or specified by <attribute> parameter) " +
                "of the node or the microservice identified by <context_path>.";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // One typed parameter means the attribute or keyword is being entered and two means the
        // context path. Any other count returns null and shows no hint.
        if(typedParams.size()==1) {
            return "all|brief|<attribute> ; All, brief or attribute name.";
        }
        if(typedParams.size()==2) {
            return "<context_path> ; Relative or absolute context path for object.";
        }
        return null;
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[all|<attribute>] [<context_path>]";
    }
}
