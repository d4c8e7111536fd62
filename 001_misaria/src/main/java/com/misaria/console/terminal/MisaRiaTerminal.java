/*
 * Runs the interactive console session on top of jline. It logs the user in, prints a framed
 * welcome banner, and sends an internal "refresh" command for users without the admin role. It
 * then reads and runs typed command lines until input ends or a command returns a shutdown result.
 * All collaborators come from the component container at construction, and the instance registers
 * itself as a user context listener so the tab completer and the '?' help action are rebuilt
 * whenever a user logs in or out. Command history is flushed after each command, at normal end,
 * and before the process exits on login failure or an IO error.
 */
package com.misaria.console.terminal;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.LoginCommandExecutorImpl;
import com.misaria.console.command.runner.CommandRunner;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.context.listener.UserContextListener;
import com.misaria.console.internal.model.roles.impl.UserAdminRole;
import com.misaria.console.internal.repository.impl.model.UserRepository;
import com.misaria.console.logger.ActionsLogger;
import com.misaria.console.reader.exception.ConsoleReaderIOException;
import com.misaria.console.terminal.action.listener.generator.CommandsHelperGenerator;
import com.misaria.console.terminal.completer.generator.CommandsCompleterGenerator;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.writer.ConsoleWriter;
import com.misaria.console.writer.exception.ConsoleWriterIOException;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Collections;

import jline.console.ConsoleReader;
import jline.console.completer.Completer;
import jline.console.history.PersistentHistory;

public class MisaRiaTerminal implements UserContextListener {

    private ComponentContainer componentContainer;

    /**
     * This jline reader holds the prompt, history, completers and key actions, while the project's
     * own consoleReader below is the one the main loop reads lines from.
     */
    private ConsoleReader jLineConsoleReader;
    private com.misaria.console.reader.ConsoleReader consoleReader;
    private ConsoleWriter consoleWriter;
    private ConsoleContext consoleContext;
    private UserRepository userRepository;
    private CommandRunner commandRunner;
    private ActionsLogger actionsLogger;

    //Completer and listeners. They are registered on the reader
    private Completer completer;
    private ActionListener questionMarkHelperListener;

    public MisaRiaTerminal(ComponentContainer componentContainer) {
        this.componentContainer = componentContainer;
        this.jLineConsoleReader = componentContainer.getBean(ConsoleReader.class);
        this.consoleReader = componentContainer.getBean(com.misaria.console.reader.ConsoleReader.class);
        this.consoleWriter = componentContainer.getBean(ConsoleWriter.class);
        this.consoleContext = componentContainer.getBean(ConsoleContext.class);
        this.userRepository = componentContainer.getBean(UserRepository.class);
        this.commandRunner = componentContainer.getBean(CommandRunner.class);
        this.actionsLogger = componentContainer.getBean(ActionsLogger.class);

        // This hands out the instance before construction ends, but every field is already set at
        // this point.
        this.consoleContext.registerUserContextListener(this);
    }

    @Override
    public void userLoggedIn() {
        reloadCompleters();
    }

    @Override
    public void userLoggedOut() {
        reloadCompleters();
    }

    public void run() {
        try {
            logIn();
            welcomeMessage();

            // This depends on logIn having placed a user in the context; only non-admin roles get
            // the automatic refresh.
            if (!(consoleContext.getUser().getRole() instanceof UserAdminRole))
                commandRunner.runInternallyCalledCommand("refresh");

            mainLoop();

            saveHistory();
        } catch (ConsoleWriterIOException | ConsoleReaderIOException e) {
            // On an IO failure the error is logged, history is still flushed, and the process ends
            // with status 1.
            actionsLogger.error(e);

            System.err.println("IO error running console.");

            saveHistory();
            System.exit(1);
        }
    }

    /**
     * Swaps in freshly generated completers and a new '?' action so that completion matches the
     * current user, detaching the old ones first so they do not pile up on the reader.
     */
    private void reloadCompleters() {
        //Removing old completers
        if (completer != null)
            jLineConsoleReader.removeCompleter(completer);
        // Binding '?' to null drops the previous listener; the new one is bound again below.
        if (questionMarkHelperListener != null)
            jLineConsoleReader.addTriggeredAction('?', null);

        //generating new
        this.completer = CommandsCompleterGenerator.generateAggregateCompleter(componentContainer);
        this.questionMarkHelperListener = CommandsHelperGenerator.generateQuestionMarkHelperListener(componentContainer);

        //adding new
        jLineConsoleReader.addCompleter(this.completer);
        jLineConsoleReader.addTriggeredAction('?', questionMarkHelperListener);
    }

    private void logIn() {
        //Login here
        LoginCommandExecutorImpl loginCommandExecutor;
        try {
            loginCommandExecutor = new LoginCommandExecutorImpl(componentContainer, Collections.emptyList());
        } catch (CommandSyntaxException e) {
            //This should actually never happen.
            consoleWriter.stdErrPrintln("Error running MisaRia Console Center. Please contact our support.");
            actionsLogger.error("This error should never happen.");
            actionsLogger.error(e);
            return;
        }
        // A positive result ends the process with that value as its exit status, after history is
        // flushed; zero or a negative result continues into the session.
        int result = loginCommandExecutor.execute();
        if (result > 0) {
            saveHistory();
            System.exit(result);
        }
    }

    private void welcomeMessage(){
        //Printing welcome message
        String message = "Welcome to MisaRia Control Center SE " + consoleContext.getVersionDescription();
        // The frame is '+', then the message length plus two dashes, then '+', so it is exactly as
        // wide as "| " + message + " |"; a 30-character message gives 34-character lines.
        StringBuilder verticalFrame = new StringBuilder(message.length() + 4);
        verticalFrame.append("+");
        for (int i = 0; i < message.length() + 2; i++)
            verticalFrame.append("-");
        verticalFrame.append("+");

        consoleWriter.stdOutPrintln(verticalFrame.toString());
        consoleWriter.stdOutPrintln("| " + message + " |");
        consoleWriter.stdOutPrintln(verticalFrame.toString());

        consoleWriter.stdOutPrintln();
        consoleWriter.stdOutPrintln("NOTICE: The verbose mode is on, if you would like to turned it off please execute 'verbose off' command.");
        consoleWriter.stdOutPrintln();
    }

    private void mainLoop () {
        while (true) {
            // The prompt is rebuilt on every pass because the user, context path and change mode
            // can change with each command.
            setupPrompt();
            // A null line means end of input and leaves the loop, as does a SHUTDOWN result.
            String line = consoleReader.readLine();
            if (line == null)
                return;

            line = line.trim();
            // Blank lines run nothing, and the prompt stays set for the next read.
            if (line.isEmpty())
                continue;

            // The prompt is cleared and history turned off while the command runs, so lines read
            // through jline during the command are not added to history.
            removePrompt();

            int result = commandRunner.runTypedCommand(line);
            if (result == CommandExecutionResult.SHUTDOWN) {
                //Shutting down the console
                return;
            }

            // History is flushed after every command so it survives a later System.exit.
            saveHistory();
        }
    }

    private void setupPrompt() {
        // The prompt has the form user@path followed by '#' in change mode or '>' otherwise, for
        // example "user@/a> ".
        jLineConsoleReader.setPrompt(
                consoleContext.getUser().getUsername() +
                        "@" + consoleContext.getContextPath() + (consoleContext.isChangeMode() ? "#" : ">") + " ");
        jLineConsoleReader.setHistoryEnabled(true);

    }

    private void removePrompt() {
        jLineConsoleReader.setPrompt(null);
        jLineConsoleReader.setHistoryEnabled(false);
    }

    private void saveHistory() {
        // Only a persistent history can be flushed; a flush failure is logged and reported, and
        // the console keeps running.
        if (jLineConsoleReader.getHistory() instanceof PersistentHistory) {
            try {
                ((PersistentHistory) jLineConsoleReader.getHistory()).flush();
            } catch (IOException e) {
                actionsLogger.error(e.getMessage());
                System.out.println("Error saving history to file.");
            }
        }
    }
}
