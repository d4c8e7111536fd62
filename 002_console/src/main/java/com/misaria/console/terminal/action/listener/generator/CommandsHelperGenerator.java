/*
 * Factory with one static method that builds the help-key listener for the command being typed,
 * wiring it to the given jline reader and command repository.
 */
package com.misaria.console.terminal.action.listener.generator;

import com.misaria.console.command.repository.interfaces.CommandRepository;
import com.misaria.console.terminal.action.listener.impl.QuestionMarkHelperListenerImpl;

import java.awt.event.ActionListener;

import jline.console.ConsoleReader;

/**
 * Fabryka listenerów pomcniczych.
 *
 */
public class CommandsHelperGenerator {

    /**
     * Each call creates a new listener; nothing is cached or shared between calls.
     */
    public static ActionListener generateQuestionMarkHelperListener(ConsoleReader jLineConsoleReader, CommandRepository commandRepository) {
        return new QuestionMarkHelperListenerImpl(jLineConsoleReader, commandRepository);
    }

}
