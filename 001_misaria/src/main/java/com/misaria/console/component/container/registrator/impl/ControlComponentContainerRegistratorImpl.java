/*
 * Registers the console's I/O and logging components, including a configured JLine reader built by
 * a private factory method. Two distinct ConsoleReader keys are used: the console's own interface,
 * mapped to JLineConsoleReaderImpl, and JLine's class, mapped to the factory, so a component that
 * asks the container for the JLine reader gets the single shared, configured instance.
 */
package com.misaria.console.component.container.registrator.impl;

import com.misaria.console.actions.logger.impl.ControlActionsLoggerImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.component.container.producing.function.SingletonProducingFunction;
import com.misaria.console.component.container.registrator.ComponentContainerRegistrator;
import com.misaria.console.logger.ActionsLogger;
import com.misaria.console.reader.ConsoleReader;
import com.misaria.console.reader.impl.JLineConsoleReaderImpl;
import com.misaria.console.writer.ConsoleWriter;
import com.misaria.console.writer.impl.SystemOutConsoleWriterImpl;

import java.io.File;
import java.io.IOException;

import jline.console.completer.CandidateListCompletionHandler;
import jline.console.history.FileHistory;
import jline.internal.Configuration;

public class ControlComponentContainerRegistratorImpl implements ComponentContainerRegistrator {

    @Override
    public void register(ComponentContainer componentContainer) {
        componentContainer.registerBean(ActionsLogger.class, new SingletonProducingFunction<>(ControlActionsLoggerImpl::new));
        componentContainer.registerBean(ConsoleReader.class, new SingletonProducingFunction<>(JLineConsoleReaderImpl::new));
        componentContainer.registerBean(ConsoleWriter.class, new SingletonProducingFunction<>(SystemOutConsoleWriterImpl::new));
        // The JLine reader is built only on first request, so its history file and logging
        // settings are applied at that moment, not at registration.
        componentContainer.registerBean(jline.console.ConsoleReader.class, new SingletonProducingFunction<>(ControlComponentContainerRegistratorImpl::getJLineConsoleReader));
    }

    /**
     * If the control.history_file_path system property is unset, new File(null) throws
     * NullPointerException, which is not caught here, so that property must be set before the
     * first request.
     */
    private static jline.console.ConsoleReader getJLineConsoleReader(ComponentContainer componentContainer) {
        jline.console.ConsoleReader consoleReader;
        try {
            // Set before the reader is constructed so that JLine's own logging goes through
            // java.util.logging from the start.
            Configuration.getProperties().setProperty("jline.log.jul", "true");
            consoleReader = new jline.console.ConsoleReader();
            consoleReader.setPrompt("> ");
            String historyFilePathAsString = System.getProperty("control.history_file_path");
            consoleReader.setHistory(new FileHistory(new File(historyFilePathAsString)));
            consoleReader.setHistoryEnabled(true);
            // With event expansion off, characters such as '!' in typed input are passed through
            // literally instead of being expanded from history.
            consoleReader.setExpandEvents(false);
            CandidateListCompletionHandler completionHandler = new CandidateListCompletionHandler();
            // After a unique full completion the cursor stays right after the word, with no space
            // added.
            completionHandler.setPrintSpaceAfterFullCompletion(false);
            consoleReader.setCompletionHandler(completionHandler);
        } catch (IOException e) {
            System.err.println("Error creating console.");
            System.exit(1);
            // Unreachable in practice because System.exit does not return; it only satisfies the
            // compiler.
            return null;
        }

        return consoleReader;
    }

}
