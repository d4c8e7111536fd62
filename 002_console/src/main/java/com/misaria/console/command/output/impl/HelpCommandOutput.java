package com.misaria.console.command.output.impl;

import com.misaria.console.command.output.base.BaseCommandOutput;

import java.util.LinkedList;
import java.util.List;

/**
 * Help Commands result
 */
public class HelpCommandOutput extends BaseCommandOutput {
    /**
     * Rows keep the order of addHelp calls; null command or description values are stored as
     * given.
     */
    protected List<CommandWithDescription> dataRows = new LinkedList<>();

    /**
     * Adds data as new row
     *
     * @param command data put into first column
     * @param description data put into second column
     */
    public void addHelp(String command, String description) {
        dataRows.add(new CommandWithDescription(command, description));
    }

    /**
     * Returns resulting table
     * Every row has two columns: command and its description
     *
     * @return resulting table of commands with descriptions
     */
    public String[][] getRows() {
        // Row count always equals the number of addHelp calls made so far.
        int rowsNumber = this.getRowsNumber();

        // Each row has two cells, command first and description second; with no help added the
        // outer array is empty.
        final String[][] rows = new String[rowsNumber][2];
        for (int j = 0; j < rowsNumber; ++j) {
            CommandWithDescription row;
            try {
                row = dataRows.get(j);
            } catch (IndexOutOfBoundsException e) {
                continue;
            }
            rows[j][0] = row.getCommand();
            rows[j][1] = row.getDescription();
        }
        return rows;
    }

    private int getRowsNumber() {
        return dataRows.size();
    }

    /**
     * Immutable pair; it exists only to keep a command and its description together in one list
     * entry.
     */
    private class CommandWithDescription {
        private String command;
        private String description;

        CommandWithDescription(String command, String description) {
            this.command = command;
            this.description = description;
        }

        public String getCommand() {
            return command;
        }

        public String getDescription() {
            return description;
        }
    }
}
