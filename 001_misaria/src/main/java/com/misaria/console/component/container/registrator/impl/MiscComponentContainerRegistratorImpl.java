/*
 * Registers the shared runtime services of the console as lazily built singletons: command lookup
 * and execution, the server command runner, output printing, the terminal and translations. Most
 * keys are interfaces bound to an implementation, so consumers ask the container by interface and
 * get the one cached instance.
 */
package com.misaria.console.component.container.registrator.impl;

import com.misaria.console.command.repository.CommandRepository;
import com.misaria.console.command.repository.impl.CommandRepositoryImpl;
import com.misaria.console.command.runner.CommandRunner;
import com.misaria.console.command.runner.impl.CommandRunnerImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.component.container.producing.function.SingletonProducingFunction;
import com.misaria.console.component.container.registrator.ComponentContainerRegistrator;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.impl.ServerCommandRunnerImpl;
import com.misaria.console.print.stream.impl.PrintStreamFunctionImpl;
import com.misaria.console.terminal.MisaRiaTerminal;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

public class MiscComponentContainerRegistratorImpl implements ComponentContainerRegistrator {

    @Override
    public void register(ComponentContainer componentContainer) {
        // Both command services are keyed by interface, so swapping CommandRepositoryImpl or
        // CommandRunnerImpl only means changing these two lines.
        componentContainer.registerBean(CommandRepository.class, new SingletonProducingFunction<>(CommandRepositoryImpl::new));
        componentContainer.registerBean(CommandRunner.class, new SingletonProducingFunction<>(CommandRunnerImpl::new));
        // ConsoleContext, MisaRiaTerminal and TranslationBundle are keyed by their own classes.
        // Each is one shared instance, so state kept in them is seen by every component in this
        // container.
        componentContainer.registerBean(ConsoleContext.class, new SingletonProducingFunction<>(ConsoleContext::new));
        // A single ServerCommandRunnerImpl is reused for every server command, so any state it
        // keeps carries over between calls.
        componentContainer.registerBean(ServerCommandRunner.class, new SingletonProducingFunction<>(ServerCommandRunnerImpl::new));
        // The key interface comes from the com.misaria.impl package, while the implementation is
        // this console's own.
        componentContainer.registerBean(PrintStreamFunction.class, new SingletonProducingFunction<>(PrintStreamFunctionImpl::new));
        // Built on first getBean call, so any work its constructor does happens when a consumer
        // first asks for it.
        componentContainer.registerBean(MisaRiaTerminal.class, new SingletonProducingFunction<>(MisaRiaTerminal::new));
        componentContainer.registerBean(TranslationBundle.class, new SingletonProducingFunction<>(TranslationBundle::new));
    }

}
