/*
 * Shows argument help when the user presses '?' at the terminal. It parses the text typed so far,
 * takes the last command in it, and resolves which command those arguments name for the current
 * user. It then asks that command for help on the arguments beyond its identifying ones and prints
 * the help above a redrawn input line. A parse failure, a redirect, an unknown command or missing
 * help makes it do nothing.
 */
package com.misaria.console.terminal.action.listener.impl;

import com.misaria.console.command.Command;
import com.misaria.console.command.exception.CommandNotFoundException;
import com.misaria.console.command.parser.CommandParser;
import com.misaria.console.command.parser.exception.CommandParserException;
import com.misaria.console.command.parser.parsed.ParsedCommand;
import com.misaria.console.command.repository.CommandRepository;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jline.console.ConsoleReader;

public class QuestionMarkHelperListenerImpl implements ActionListener {
    private ConsoleReader jLineConsoleReader;
    private CommandRepository commandRepository;
    private ConsoleContext consoleContext;

    public QuestionMarkHelperListenerImpl(ComponentContainer componentContainer) {
        this.jLineConsoleReader = componentContainer.getBean(ConsoleReader.class);
        this.commandRepository = componentContainer.getBean(CommandRepository.class);
        this.consoleContext = componentContainer.getBean(ConsoleContext.class);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (jLineConsoleReader == null)
            return;

        String typedData = jLineConsoleReader.getCursorBuffer().toString();

        List<String> arguments;
        try {
            List<ParsedCommand> parsedCommands = CommandParser.parse(typedData);
            if (parsedCommands.isEmpty())
                return;

            // When the line holds several commands, only the last one, which is the one being
            // typed, is used.
            ParsedCommand lastCommand = parsedCommands.get(parsedCommands.size()-1);
            //Do not complete for redirects
            if (lastCommand.getRedirect() != null)
                return;

            arguments = new ArrayList<>(lastCommand.getArguments());
        } catch (CommandParserException ex) {
            //Input cannot be parsed
            return;
        }

        // Trailing whitespace means a new argument has begun, so an empty one is appended; "set "
        // ends with an empty argument and "set" does not.
        if (Character.isWhitespace(typedData.charAt(typedData.length() - 1))) {
            //last character is a whitespace - we are currently at another argument
            arguments.add("");
        }

        Command command;
        try {
            command = commandRepository.getCommandByArguments(consoleContext.getUser(), arguments);
        } catch (CommandNotFoundException ex) {
            //such command does not exist
            return;
        }

        // The leading arguments that identify the command are cut off, and only the remaining ones
        // go to the command; with two identifying arguments, [a, b, ""] passes [""].
        String help = command.getExtraArgumentHelp(arguments.subList(command.getIdentifyingArguments().length, arguments.size()));
        if (help == null)
            return;

        try {
            // The help starts on a fresh line, and drawLine then reprints the prompt and the typed
            // text so editing can continue; an IO error simply abandons the output.
            jLineConsoleReader.println();
            jLineConsoleReader.println(help);
            jLineConsoleReader.drawLine();
            jLineConsoleReader.flush();
        } catch (IOException ex) {
            return;
        }
    }
}
