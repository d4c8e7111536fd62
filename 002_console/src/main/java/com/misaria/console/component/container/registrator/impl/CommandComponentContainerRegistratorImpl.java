/*
 * Registers the built-in console command implementations as lazily created singletons in a
 * ComponentContainer, each keyed by its concrete class. Every entry passes a constructor reference
 * as the producing function, so each command class needs a constructor that can take a
 * ComponentContainer argument. The container calls that constructor only on the first getBean or
 * getBeansOfType that reaches the class. Nothing is built while register runs, so the order of
 * these entries has no effect on construction order.
 */
package com.misaria.console.component.container.registrator.impl;

import com.misaria.console.command.impl.DisplayCommandImpl;
import com.misaria.console.command.impl.EchoCommandImpl;
import com.misaria.console.command.impl.ExitCommandImpl;
import com.misaria.console.command.impl.GrepCommandImpl;
import com.misaria.console.command.impl.HeaderCommandImpl;
import com.misaria.console.command.impl.HelpCommandImpl;
import com.misaria.console.command.impl.InteractiveCommandImpl;
import com.misaria.console.command.impl.OscommandCommandImpl;
import com.misaria.console.command.impl.QuitCommandImpl;
import com.misaria.console.command.impl.SetCommandImpl;
import com.misaria.console.command.impl.ShowCommandImpl;
import com.misaria.console.command.impl.SleepCommandImpl;
import com.misaria.console.command.impl.VerboseCommandImpl;
import com.misaria.console.command.impl.VersionCommandImpl;
import com.misaria.console.command.impl.env.EnvSetCommandImpl;
import com.misaria.console.command.impl.env.EnvShowCommandImpl;
import com.misaria.console.command.impl.events.EventsDetailsCommandImpl;
import com.misaria.console.command.impl.events.EventsListCommandImpl;
import com.misaria.console.command.impl.lock.LockReleaseCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceActivateCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceDeactivateCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceDeployCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceDestroyCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceDetailsCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceDoubleRestartCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceListCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceRepoCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceRestartCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceRuntimeCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceStartCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceStatusCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceStopCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceTechCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceTerminateCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceUndeployCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceUploadCommandImpl;
import com.misaria.console.command.impl.node.NodeActivateCommandImpl;
import com.misaria.console.command.impl.node.NodeDeactivateCommandImpl;
import com.misaria.console.command.impl.node.NodePeerAddCommandImpl;
import com.misaria.console.command.impl.node.NodePeerRemoveCommandImpl;
import com.misaria.console.command.impl.node.NodePeersCommandImpl;
import com.misaria.console.command.impl.node.NodeRepoCommandImpl;
import com.misaria.console.command.impl.node.NodeRuntimeCommandImpl;
import com.misaria.console.command.impl.node.NodeServersListCommandImpl;
import com.misaria.console.command.impl.node.NodeShutdownCommandImpl;
import com.misaria.console.command.impl.node.NodeStartCommandImpl;
import com.misaria.console.command.impl.node.NodeStatusCommandImpl;
import com.misaria.console.command.impl.node.NodeTerminateCommandImpl;
import com.misaria.console.command.impl.node.NodeVersionCommandImpl;
import com.misaria.console.command.impl.script.ScriptRecordShowCommandImpl;
import com.misaria.console.command.impl.script.ScriptRecordStartCommandImpl;
import com.misaria.console.command.impl.script.ScriptRecordStopCommandImpl;
import com.misaria.console.command.impl.script.ScriptRunCommandImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.component.container.producing.function.impl.SingletonProducingFunction;
import com.misaria.console.component.container.registrator.interfaces.ComponentContainerRegistrator;

public class CommandComponentContainerRegistratorImpl implements ComponentContainerRegistrator {
    /**
     * Must run before any lookup of these classes; getBean on a class missing from both maps
     * throws IllegalStateException. The dependencies a command's constructor fetches through
     * getBean need only be registered by the time that command is first requested, not before this
     * call.
     */
    @Override
    public void register(ComponentContainer componentContainer) {
        // All 53 entries below are singletons, so one instance per container serves every
        // invocation, and any state a command keeps in its fields carries over from one run to the
        // next.
        componentContainer.registerBean(DisplayCommandImpl.class, new SingletonProducingFunction(DisplayCommandImpl::new));
        componentContainer.registerBean(EchoCommandImpl.class, new SingletonProducingFunction(EchoCommandImpl::new));
        // Because the wrapper is created without a type argument, the produced type is not checked
        // against the key class; each line stays consistent only because its key and its
        // constructor reference name the same class, which a new line must also do.
        componentContainer.registerBean(ExitCommandImpl.class, new SingletonProducingFunction(ExitCommandImpl::new));
        componentContainer.registerBean(GrepCommandImpl.class, new SingletonProducingFunction(GrepCommandImpl::new));
        componentContainer.registerBean(HeaderCommandImpl.class, new SingletonProducingFunction(HeaderCommandImpl::new));
        componentContainer.registerBean(HelpCommandImpl.class, new SingletonProducingFunction(HelpCommandImpl::new));
        componentContainer.registerBean(InteractiveCommandImpl.class, new SingletonProducingFunction(InteractiveCommandImpl::new));
        componentContainer.registerBean(OscommandCommandImpl.class, new SingletonProducingFunction(OscommandCommandImpl::new));
        // A key is the concrete implementation class, so getBean must be given that exact class. A
        // lookup through an interface or superclass has to go through getBeansOfType, which tests
        // assignability against these keys.
        componentContainer.registerBean(QuitCommandImpl.class, new SingletonProducingFunction(QuitCommandImpl::new));
        componentContainer.registerBean(SetCommandImpl.class, new SingletonProducingFunction(SetCommandImpl::new));
        componentContainer.registerBean(ShowCommandImpl.class, new SingletonProducingFunction(ShowCommandImpl::new));
        componentContainer.registerBean(SleepCommandImpl.class, new SingletonProducingFunction(SleepCommandImpl::new));
        componentContainer.registerBean(VerboseCommandImpl.class, new SingletonProducingFunction(VerboseCommandImpl::new));
        componentContainer.registerBean(VersionCommandImpl.class, new SingletonProducingFunction(VersionCommandImpl::new));
        // The environment commands follow the same pattern; registering an existing key again
        // would make the later line win, because the container stores functions in a HashMap.
        componentContainer.registerBean(EnvSetCommandImpl.class, new SingletonProducingFunction(EnvSetCommandImpl::new));
        componentContainer.registerBean(EnvShowCommandImpl.class, new SingletonProducingFunction(EnvShowCommandImpl::new));
        // Event commands are keyed like the rest; getBeansOfType lists commands in HashMap
        // iteration order, so the order of lines here does not decide any listing order.
        componentContainer.registerBean(EventsDetailsCommandImpl.class, new SingletonProducingFunction(EventsDetailsCommandImpl::new));
        componentContainer.registerBean(EventsListCommandImpl.class, new SingletonProducingFunction(EventsListCommandImpl::new));
        // A single lock command; like every entry here, it gets no arguments besides the
        // container, so any configuration it needs must come from beans it requests.
        componentContainer.registerBean(LockReleaseCommandImpl.class, new SingletonProducingFunction(LockReleaseCommandImpl::new));
        // The microservice commands form the largest group. Each is built independently on first
        // request, so a failing constructor affects only that command's lookup, and because
        // nothing is cached on failure it is retried on the next lookup.
        componentContainer.registerBean(MicroserviceActivateCommandImpl.class, new SingletonProducingFunction(MicroserviceActivateCommandImpl::new));
        componentContainer.registerBean(MicroserviceDeactivateCommandImpl.class, new SingletonProducingFunction(MicroserviceDeactivateCommandImpl::new));
        componentContainer.registerBean(MicroserviceDeployCommandImpl.class, new SingletonProducingFunction(MicroserviceDeployCommandImpl::new));
        componentContainer.registerBean(MicroserviceDestroyCommandImpl.class, new SingletonProducingFunction(MicroserviceDestroyCommandImpl::new));
        componentContainer.registerBean(MicroserviceDetailsCommandImpl.class, new SingletonProducingFunction(MicroserviceDetailsCommandImpl::new));
        componentContainer.registerBean(MicroserviceDoubleRestartCommandImpl.class, new SingletonProducingFunction(MicroserviceDoubleRestartCommandImpl::new));
        componentContainer.registerBean(MicroserviceListCommandImpl.class, new SingletonProducingFunction(MicroserviceListCommandImpl::new));
        componentContainer.registerBean(MicroserviceRepoCommandImpl.class, new SingletonProducingFunction(MicroserviceRepoCommandImpl::new));
        componentContainer.registerBean(MicroserviceRestartCommandImpl.class, new SingletonProducingFunction(MicroserviceRestartCommandImpl::new));
        componentContainer.registerBean(MicroserviceRuntimeCommandImpl.class, new SingletonProducingFunction(MicroserviceRuntimeCommandImpl::new));
        componentContainer.registerBean(MicroserviceStartCommandImpl.class, new SingletonProducingFunction(MicroserviceStartCommandImpl::new));
        componentContainer.registerBean(MicroserviceStatusCommandImpl.class, new SingletonProducingFunction(MicroserviceStatusCommandImpl::new));
        componentContainer.registerBean(MicroserviceStopCommandImpl.class, new SingletonProducingFunction(MicroserviceStopCommandImpl::new));
        componentContainer.registerBean(MicroserviceTechCommandImpl.class, new SingletonProducingFunction(MicroserviceTechCommandImpl::new));
        componentContainer.registerBean(MicroserviceTerminateCommandImpl.class, new SingletonProducingFunction(MicroserviceTerminateCommandImpl::new));
        componentContainer.registerBean(MicroserviceUndeployCommandImpl.class, new SingletonProducingFunction(MicroserviceUndeployCommandImpl::new));
        componentContainer.registerBean(MicroserviceUploadCommandImpl.class, new SingletonProducingFunction(MicroserviceUploadCommandImpl::new));
        // Node commands, registered in the same way; a command added to this package needs both an
        // import and a line here, or getBean throws for it and getBeansOfType leaves it out.
        componentContainer.registerBean(NodeActivateCommandImpl.class, new SingletonProducingFunction(NodeActivateCommandImpl::new));
        componentContainer.registerBean(NodeDeactivateCommandImpl.class, new SingletonProducingFunction(NodeDeactivateCommandImpl::new));
        componentContainer.registerBean(NodePeerAddCommandImpl.class, new SingletonProducingFunction(NodePeerAddCommandImpl::new));
        componentContainer.registerBean(NodePeerRemoveCommandImpl.class, new SingletonProducingFunction(NodePeerRemoveCommandImpl::new));
        componentContainer.registerBean(NodePeersCommandImpl.class, new SingletonProducingFunction(NodePeersCommandImpl::new));
        componentContainer.registerBean(NodeRepoCommandImpl.class, new SingletonProducingFunction(NodeRepoCommandImpl::new));
        componentContainer.registerBean(NodeRuntimeCommandImpl.class, new SingletonProducingFunction(NodeRuntimeCommandImpl::new));
        componentContainer.registerBean(NodeServersListCommandImpl.class, new SingletonProducingFunction(NodeServersListCommandImpl::new));
        componentContainer.registerBean(NodeShutdownCommandImpl.class, new SingletonProducingFunction(NodeShutdownCommandImpl::new));
        componentContainer.registerBean(NodeStartCommandImpl.class, new SingletonProducingFunction(NodeStartCommandImpl::new));
        componentContainer.registerBean(NodeStatusCommandImpl.class, new SingletonProducingFunction(NodeStatusCommandImpl::new));
        componentContainer.registerBean(NodeTerminateCommandImpl.class, new SingletonProducingFunction(NodeTerminateCommandImpl::new));
        componentContainer.registerBean(NodeVersionCommandImpl.class, new SingletonProducingFunction(NodeVersionCommandImpl::new));
        // Script commands: the record show, start and stop entries are separate singletons, so any
        // recording state they share must live in a bean they fetch from the container rather than
        // in one command's own fields.
        componentContainer.registerBean(ScriptRecordShowCommandImpl.class, new SingletonProducingFunction(ScriptRecordShowCommandImpl::new));
        componentContainer.registerBean(ScriptRecordStartCommandImpl.class, new SingletonProducingFunction(ScriptRecordStartCommandImpl::new));
        componentContainer.registerBean(ScriptRecordStopCommandImpl.class, new SingletonProducingFunction(ScriptRecordStopCommandImpl::new));
        // Last entry; nothing follows registration, so no command instance exists when register
        // returns.
        componentContainer.registerBean(ScriptRunCommandImpl.class, new SingletonProducingFunction(ScriptRunCommandImpl::new));
    }
}
