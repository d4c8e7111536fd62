/*
 * Registers the console's infrastructure singletons: the actions logger, command repository,
 * command runner, main-server runnable, command forwarder and result printer factory. The runnable
 * and forwarder functions read ConsoleConfiguration from the container when they are first built,
 * and the forwarder also reads ActionsLogger. ConsoleConfiguration must therefore be in the
 * container before either bean is requested, or getBean throws.
 */
package com.misaria.console.component.container.registrator.impl;

import com.misaria.console.command.repository.impl.CommandRepositoryImpl;
import com.misaria.console.command.repository.interfaces.CommandRepository;
import com.misaria.console.command.result.printer.factory.impl.CommandResultPrinterFactoryImpl;
import com.misaria.console.command.result.printer.factory.interfaces.CommandResultPrinterFactory;
import com.misaria.console.command.runner.impl.CommandRunnerImpl;
import com.misaria.console.command.runner.interfaces.CommandRunner;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.component.container.producing.function.impl.SingletonProducingFunction;
import com.misaria.console.component.container.registrator.interfaces.ComponentContainerRegistrator;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.impl.ActionsLoggerImpl;
import com.misaria.console.logger.interfaces.ActionsLogger;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.entrypoint.command.forwarder.transmission.main.MisaRiaMainServerTransmissionEntryPointCommandForwarder;
import com.misaria.impl.util.communication.factory.socket.impl.defaults.MisaRiaDefaultCommunicationProtocolUtilSocketFactoryImpl;
import com.misaria.impl.util.communication.factory.socket.impl.ssl.MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;
import com.misaria.impl.util.security.exception.MisaRiaSecurityUtilException;

import javax.net.ssl.SSLSocketFactory;

public class ComponentContainerRegistratorImpl implements ComponentContainerRegistrator {
    /**
     * Captured so that the logger's producing function can read the session id when the logger is
     * built rather than at registration.
     */
    private final ConsoleContext consoleContext;

    public ComponentContainerRegistratorImpl(ConsoleContext consoleContext) {
        this.consoleContext = consoleContext;
    }

    @Override
    public void register(ComponentContainer componentContainer) {
        // The logger takes the session id that the context holds at the time of the first
        // ActionsLogger request.
        componentContainer.registerBean(ActionsLogger.class, new SingletonProducingFunction((cc) -> new ActionsLoggerImpl(consoleContext.getSessionId())));
        componentContainer.registerBean(CommandRepository.class, new SingletonProducingFunction(CommandRepositoryImpl::new));
        // Keyed by the CommandRunner interface, so getBean(CommandRunner.class) resolves, while
        // getBean(CommandRunnerImpl.class) throws.
        componentContainer.registerBean(CommandRunner.class, new SingletonProducingFunction(CommandRunnerImpl::new));
        // Reads the server address, transmission port, connection timeout and read timeout from
        // the node section of the configuration once, on the first request, and fixes them in the
        // cached runnable.
        componentContainer.registerBean(ConfiguredMainServerRunnableImpl.class, new SingletonProducingFunction((cc) -> {
            ConsoleConfiguration consoleConfiguration = cc.getBean(ConsoleConfiguration.class);
            return new ConfiguredMainServerRunnableImpl(consoleConfiguration.getNodeConfiguration().getServerAddress(),
                    consoleConfiguration.getNodeConfiguration().getTransmissionPort(),
                    consoleConfiguration.getNodeConfiguration().getConnectionTimeout(),
                    consoleConfiguration.getNodeConfiguration().getReadTimeout());
        }));
        componentContainer.registerBean(MisaRiaMainServerTransmissionEntryPointCommandForwarder.class, new SingletonProducingFunction((cc) -> {
            ConsoleConfiguration consoleConfiguration = cc.getBean(ConsoleConfiguration.class);
            ActionsLogger actionsLogger = cc.getBean(ActionsLogger.class);
            try {
                // The SSL branch builds a two-way authentication socket factory from the client
                // certificate, the client private key file and the server certificate, and passes
                // it to initialize before getInstance is read.
                if (consoleConfiguration.getNodeConfiguration().isSSL()) {
                    SSLSocketFactory sslSocketFactory = MisaRiaSecurityUtil.getTwoWayAuthenticationSSLClientSocketFactory(
                            consoleConfiguration.getSSLConfiguration().getClientX509CertificateAsFile(),
                            consoleConfiguration.getSSLConfiguration().getClientRSAPKCS8EncodedPrivateKeyAsFile(),
                            consoleConfiguration.getSSLConfiguration().getServerX509CertificateAsFile());
                    MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl.initialize(sslSocketFactory);
                    return new MisaRiaMainServerTransmissionEntryPointCommandForwarder(MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl.getInstance());
                } else {
                    // Without SSL the forwarder uses the default socket factory's instance, and no
                    // certificate files are read.
                    return new MisaRiaMainServerTransmissionEntryPointCommandForwarder(MisaRiaDefaultCommunicationProtocolUtilSocketFactoryImpl.getInstance());
                }
            } catch (MisaRiaSecurityUtilException e) {
                actionsLogger.error(e);
                throw new IllegalStateException(e.getMessage());
            }

        }));
        // The printer factory needs no dependencies, so the container argument is ignored.
        componentContainer.registerBean(CommandResultPrinterFactory.class, new SingletonProducingFunction((cc) -> new CommandResultPrinterFactoryImpl()));
    }
}
