/*
 * Handles a help-key action by reading the text in the jline cursor buffer and parsing it with
 * CommandsParser. It then takes the last command of the last pipe of the last conjunction. That
 * command's arguments are matched against the command repository. The matched command is asked for
 * help on the arguments after its identifying ones. If the parse fails, any level is empty, the
 * command has a redirect, no command matches or no help comes back, the handler silently returns;
 * otherwise the help is printed under the current line and the line is redrawn.
 */
package com.misaria.console.terminal.action.listener.impl;

import com.misaria.console.command.exception.CommandNotFoundException;
import com.misaria.console.command.interfaces.Command;
import com.misaria.console.command.parser.CommandsParser;
import com.misaria.console.command.parser.exception.CommandParserException;
import com.misaria.console.command.parser.parsed.ConjunctedCommands;
import com.misaria.console.command.parser.parsed.ParsedCommand;
import com.misaria.console.command.parser.parsed.PipedCommands;
import com.misaria.console.command.repository.interfaces.CommandRepository;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jline.console.ConsoleReader;

/**
 * Listener klawisza "?" Jeśli jest spełniony warunek {@link Command#getArgumentHelp(List)} wyswietlana jest dla niego pomoc. Jesli nie jest
 * spełniony to nic sie nie dzieje.
 *
 */
public class QuestionMarkHelperListenerImpl implements ActionListener {

    private ConsoleReader jLineConsoleReader;
    private CommandRepository commandRepository;

    public QuestionMarkHelperListenerImpl(ConsoleReader jLineConsoleReader, CommandRepository commandRepository) {
        this.jLineConsoleReader = jLineConsoleReader;
        this.commandRepository = commandRepository;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A null reader leaves nothing to read or print, so the action is ignored.
        if( jLineConsoleReader == null ){
            return;
        }

        String typedData = jLineConsoleReader.getCursorBuffer().toString();
        List<String> arguments;

        try{
            List<ConjunctedCommands> conjunctedCommandsList = CommandsParser.parse(typedData);
            if( conjunctedCommandsList.isEmpty() ){
                return;
            }

            ConjunctedCommands lastConjunctedCommands = conjunctedCommandsList.get(conjunctedCommandsList.size()-1);

            List<PipedCommands> conjuctedCommands = lastConjunctedCommands.getConjuctedCommands();
            if( conjuctedCommands.isEmpty() ){
                return;
            }
            PipedCommands pipedCommands = conjuctedCommands.get( conjuctedCommands.size()-1 );

            List<ParsedCommand> parsedCommands = pipedCommands.getPipedCommands();
            if( parsedCommands.isEmpty() ){
                return;
            }
            ParsedCommand lastCommand = parsedCommands.get( parsedCommands.size()-1 );

            if( lastCommand.getRedirect() != null ){
                return;
            }
            // Copied into a new list because an empty argument may be appended below.
            arguments = new ArrayList<>(lastCommand.getArguments());
        }catch(CommandParserException e){
            return;
        }

        // A trailing whitespace means a new, still empty argument has begun, so an empty string is
        // added and help targets that next position instead of the last finished word.
        if (Character.isWhitespace(typedData.charAt(typedData.length() - 1))) {
            arguments.add("");
        }

        Command command;

        try {
            command = commandRepository.getCommandByArguments(arguments);
        } catch (CommandNotFoundException e) {
            return;
        }

        // Identifying arguments are cut off before asking for help, e.g. with two identifying
        // arguments and [a, b, x, ""] the help receives [x, ""].
        String help = command.getArgumentHelp(arguments.subList(command.getIdentifyingArguments().length, arguments.size()));

        if (help == null) {
            return;
        }

        try {
            // The blank line moves output below the typed text; drawLine then reprints the prompt
            // with the buffer so typing can continue, and flush pushes it to the terminal.
            jLineConsoleReader.println();
            jLineConsoleReader.println(help);
            jLineConsoleReader.drawLine();
            jLineConsoleReader.flush();
        } catch (IOException e) {
            return;
        }

    }
}
