package com.misaria.console.terminal;

import com.misaria.console.command.io.print.stream.exceptions.CommandStreamIOException;
import com.misaria.console.command.io.print.stream.impl.JLineCommandStreamImpl;
import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.reader.exceptions.CommandReaderIOException;
import com.misaria.console.command.io.reader.impl.JLineCommandReaderImpl;
import com.misaria.console.command.io.reader.interfaces.CommandReader;
import com.misaria.console.command.io.types.CommandIOType;
import com.misaria.console.command.io.writer.exceptions.CommandWriterClosedException;
import com.misaria.console.command.io.writer.exceptions.CommandWriterIOException;
import com.misaria.console.command.io.writer.impl.JLineCommandWriterImpl;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;
import com.misaria.console.command.repository.interfaces.CommandRepository;
import com.misaria.console.command.runner.interfaces.CommandRunner;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.interfaces.ActionsLogger;
import com.misaria.console.terminal.action.listener.generator.CommandsHelperGenerator;
import com.misaria.console.terminal.completer.generator.CommandsCompleterGenerator;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.version.Version;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jline.Terminal;
import jline.console.ConsoleReader;
import jline.console.UserInterruptException;
import jline.console.completer.CandidateListCompletionHandler;
import jline.console.completer.Completer;
import jline.console.history.FileHistory;
import jline.console.history.PersistentHistory;

/**
 * Interactive terminal used in misaria console
 *
 * <p>
 *     MisaRiaTerminal uses jline library to display and read from standard input
 *     MisaRiaTerminal listens actions triggered by keys in terminal
 * </p>
 *
 */
public class MisaRiaTerminal {

    /** Component container used by terminal */
    private final ComponentContainer componentContainer;

    /** Context of console that need to be used for command execution */
    private final ConsoleContext consoleContext;

    /** Console reader used as implementation of jline library */
    private final ConsoleReader consoleReader;

    /** Command reader that uses jline console reader */
    private final CommandReader commandReader;

    /** Command writer that uses jline console reader */
    private final CommandWriter commandWriter;

    /** Command stream that uses jline console reader */
    private final CommandStream commandStream;

    /** Runner of typed commands */
    private final CommandRunner commandRunner;

    /** Actions logger */
    private final ActionsLogger actionsLogger;

    /** Misaria console version */
    private final Version version;

    /** Current completer used for console reader */
    private Completer completer;

    /** Action listener object used for question mark help */
    private ActionListener questionMarkHelperListener;

    /**
     * Interactive terminal used in misaria console
     * @param componentContainer container that should be used with terminal
     * @param consoleContext used context
     */
    public MisaRiaTerminal(ComponentContainer componentContainer, ConsoleContext consoleContext) {
        // Null streams make createJLineConsoleReader fall back to a default ConsoleReader, and the
        // terminal argument is then ignored.
        this(componentContainer, consoleContext, null, null, null);
    }

    /**
     * Interactive terminal used in misaria console that uses given in stream and out stream as terminal streams
     * @param componentContainer container that should be used with terminal
     * @param consoleContext used context
     * @param in stream used as input
     * @param out stream used as output
     */
    public MisaRiaTerminal(ComponentContainer componentContainer, ConsoleContext consoleContext, InputStream in, OutputStream out) {
        // With no jline terminal given, ConsoleReader picks its own.
        this(componentContainer, consoleContext, in, out, null);
    }

    /**
     * Interactive terminal used in misaria console that uses given in stream and out stream as terminal streams
     * @param componentContainer container that should be used with terminal
     * @param consoleContext used context
     * @param in stream used as input
     * @param out stream used as output
     * @param jlineTerminal used jline terminal
     */
    public MisaRiaTerminal(ComponentContainer componentContainer, ConsoleContext consoleContext, InputStream in, OutputStream out, Terminal jlineTerminal) {
        this.componentContainer = componentContainer;
        this.consoleContext = consoleContext;

        // Configuration
        ConsoleConfiguration consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
        this.actionsLogger = componentContainer.getBean(ActionsLogger.class);

        // The reader must exist before the command reader, writer and stream, because all three
        // wrap it.
        this.consoleReader = createJLineConsoleReader(consoleConfiguration, in, out, jlineTerminal);
        this.commandReader = new JLineCommandReaderImpl(consoleReader);
        this.commandWriter = new JLineCommandWriterImpl(consoleReader, actionsLogger);
        this.commandStream = new JLineCommandStreamImpl(consoleReader, actionsLogger);
        this.commandRunner = componentContainer.getBean(CommandRunner.class);

        this.version = componentContainer.getBean(Version.class);
    }

    /**
     * Runs misaria console terminal in infinite loop
     * @throws IllegalStateException if it was not possible to run terminal
     */
    public void run() {
        try {
            // Welcome message
            this.welcomeMessage();

            // Setup completers
            this.reloadCompleters();

            // Main loop
            this.mainLoop();
        } catch (CommandWriterIOException | CommandReaderIOException | CommandStreamIOException | IOException e) {
            // The original exception is only logged. History is still saved before the translated
            // IllegalStateException is thrown.
            actionsLogger.error(e);
            this.saveHistory();
            throw new IllegalStateException(TranslationBundle.getInstance().translate("misaria.terminal.error.io_exception"));
        }

        // Save history before leaving terminal
        saveHistory();
    }

    /**
     * Reloads completers inside JLine ConsoleReader
     */
    private void reloadCompleters() {
        // The old completer is removed so that repeated reloads do not stack completers on the
        // reader.
        if (this.completer != null) {
            this.consoleReader.removeCompleter(this.completer);
        }
        if (this.questionMarkHelperListener != null) {
            // The old '?' binding is cleared before a new listener is generated.
            this.consoleReader.addTriggeredAction('?', null);
        }

        this.completer = CommandsCompleterGenerator.generateAggregateCompleter(consoleContext, componentContainer);
        CommandRepository commandRepository = componentContainer.getBean(CommandRepository.class);
        this.questionMarkHelperListener = CommandsHelperGenerator.generateQuestionMarkHelperListener(consoleReader, commandRepository);

        this.consoleReader.addCompleter(completer);
        this.consoleReader.addTriggeredAction('?', questionMarkHelperListener);
    }

    /**
     * Displays welcome message
     */
    private void welcomeMessage() {
        String message = TranslationBundle.getInstance().translate("misaria.terminal.info.welcome_message", version.getProductName(), version.getVersion());

        // The frame is the message length plus 4 characters, matching the "| " + message + " |"
        // line. For example, a 10-character message gives "+", 12 dashes and "+", which is 14
        // characters.
        StringBuilder verticalFrame = new StringBuilder(message.length() + 4);
        verticalFrame.append("+");
        for (int i = 0; i < message.length() + 2; i++) {
            verticalFrame.append("-");
        }
        verticalFrame.append("+\n");

        try {
            // If the writer is already closed, the rest of the welcome text is skipped silently.
            commandWriter.write(CommandIOType.STD, verticalFrame.toString());
            commandWriter.write(CommandIOType.STD, "| " + message + " |\n");
            commandWriter.write(CommandIOType.STD, verticalFrame.toString());
            commandWriter.write(CommandIOType.STD, "\n");
            if (consoleContext.isVerboseMode()) {
                commandWriter.write(CommandIOType.STD, TranslationBundle.getInstance().translate("misaria.terminal.info.startup_notice"));
                commandWriter.write(CommandIOType.STD, "\n");
                commandWriter.write(CommandIOType.STD, "\n");
            }
        } catch (CommandWriterClosedException ignore) {
            // Writer already closed, welcome message is skipped
        }
    }

    /**
     * Main loop of console
     *
     * <p>
     *     Allows run misaria console terminal in infinite loop and execute commands using jline console reader
     * </p>
     *
     * @throws IOException if there was problem with reading or writing inside terminal
     *
     */
    private void mainLoop() throws IOException {
        // The loop ends through a shutdown result, the end of input or an exception thrown out of it.
        while (true) {
            setupPrompt();

            String line;
            try {
                // Handling of user interrupts is enabled when the reader is created, so Ctrl+C
                // raises UserInterruptException here. The partial line is dropped and the prompt
                // is shown again.
                line = consoleReader.readLine();

                // End of input (Ctrl+D, or the input stream ended) ends the session
                if (line == null) {
                    return;
                }
            } catch (UserInterruptException e) {
                // if there was user interruption we need to call again reading method
                continue;
            }

            // Lines that contain only whitespace become empty here and are skipped.
            line = line.trim();

            // In this case there is nothing that we can do
            if (line.isEmpty()) {
                continue;
            }

            // Run typed command without prompt
            removePrompt();
            // The prompt and history were switched off just before this call, so input the command
            // reads for itself gets no "> " and is not added to history. setupPrompt turns both
            // back on in the next pass.
            CommandRunner.Result result = commandRunner.runTypedCommand(line, consoleContext, commandReader, commandWriter, commandStream);

            // Check if result allow us to shutdown misaria
            if (result.isShutdown()) {
                // History is not saved here; run saves it once mainLoop returns.
                return;
            }

            // Save history after every command
            saveHistory();
        }
    }

    /**
     * Setup prompt for console reader
     * @throws IOException thrown if there was unexpected problem from jline library
     */
    private void setupPrompt() throws IOException {
        this.consoleReader.setPrompt("> ");
        // History is enabled only while a command line is being read.
        this.consoleReader.setHistoryEnabled(true);
    }

    /**
     * Remove prompt from jline console reader
     */
    private void removePrompt() {
        this.consoleReader.setPrompt(null);
        this.consoleReader.setHistoryEnabled(false);
    }

    /**
     * Save history of jline console reader
     */
    private void saveHistory() {
        // Only a PersistentHistory is flushed; the FileHistory set in createJLineConsoleReader is
        // one.
        if (this.consoleReader.getHistory() instanceof PersistentHistory) {
            try {
                ((PersistentHistory) this.consoleReader.getHistory()).flush();
            } catch (IOException e) {
                actionsLogger.error(e.getMessage());
                // The message goes to System.out even when the terminal was given its own output
                // stream.
                System.out.println(TranslationBundle.getInstance().translate("misaria.terminal.error.saving_history_file"));
            }
        }
    }

    /**
     * Creates JLine console reader using given console configuration
     * @param consoleConfiguration for which JLine console reader should be created
     * @param in that should be used in JLine console reader
     * @param out that should be used in JLine console reader
     * @param jlineTerminal used jline terminal
     * @return JLine console reader
     */
    private ConsoleReader createJLineConsoleReader(ConsoleConfiguration consoleConfiguration, InputStream in, OutputStream out, Terminal jlineTerminal) {
        try {
            ConsoleReader consoleReader;
            // Both streams must be given; if either is null, both defaults are used and
            // jlineTerminal is ignored.
            if (in == null || out == null) {
                consoleReader = new ConsoleReader();
            } else {
                if (jlineTerminal != null) {
                    consoleReader = new ConsoleReader(in, out, jlineTerminal);
                } else {
                    consoleReader = new ConsoleReader(in, out);
                }
            }
            // FileHistory reads the history file here if it exists; an IOException becomes the
            // IllegalStateException below.
            consoleReader.setHistory(new FileHistory(consoleConfiguration.getJLineHistoryFile()));
            // History stays off until setupPrompt, so nothing is recorded before the first prompt.
            consoleReader.setHistoryEnabled(false);
            // With event expansion off, '!' in a command is not treated as a history reference.
            consoleReader.setExpandEvents(false);
            consoleReader.setHandleUserInterrupt(true);

            CandidateListCompletionHandler completionHandler = new CandidateListCompletionHandler();
            // No space is added after a full completion.
            completionHandler.setPrintSpaceAfterFullCompletion(false);
            consoleReader.setCompletionHandler(completionHandler);

            return consoleReader;
        } catch (IOException e) {
            // Only the message is kept; the cause is dropped.
            throw new IllegalStateException(e.getMessage());
        }
    }

}
