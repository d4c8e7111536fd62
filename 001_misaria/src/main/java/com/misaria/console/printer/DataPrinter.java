/*
 * Collects header and data rows of strings and renders them as text lines in one of two layouts
 * chosen from ConsoleContext when the printer is created. toLines first copies everything into a
 * rectangular grid whose width is the longest row, padding short rows with empty cells, then
 * either pads each column with spaces to align it or joins cells with the configured separator.
 */
package com.misaria.console.printer;

import com.misaria.console.context.ConsoleContext;
import com.misaria.console.printer.types.DataPrinterType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Use this class to print simple table-like information.
 */
public class DataPrinter {

    /**
     * Replaced wholesale by setHeaders; the list passed in is stored as is, and the varargs form
     * stores an Arrays.asList view of the array.
     */
    private List<String> headers = new ArrayList<>();
    private List<List<String>> dataRows = new ArrayList<>();
    private boolean printHeaders;
    private DataPrinterType type;
    private String separator;

    /**
     * Header printing, layout and separator are read once here, so later changes in ConsoleContext
     * do not affect this printer.
     */
    public DataPrinter(ConsoleContext consoleContext) {
        printHeaders = consoleContext.isDataPrinterPrintHeaders();
        type = consoleContext.getDataPrinterDisplay();
        separator = consoleContext.getDataPrinterSeparator();
    }

    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    public void setHeaders(String... headers) {
        setHeaders(Arrays.asList(headers));
    }

    public void addDataRow(List<String> row) {
        dataRows.add(row);
    }

    public void addDataRow(String... row) {
        addDataRow(Arrays.asList(row));
    }

    /**
     * @return true if header is not empty and printHeaders is true
     */
    private boolean isPrintHeaders() {
        // Headers are ignored entirely when this is false, both for the column count and for the
        // output.
        return printHeaders && headers.size() > 0;
    }

    /**
     * @return table rendered as lines
     */
    public List<String> toLines() {
        List<String> lines = new ArrayList<>();

        // Width is the largest of the header size and every row size; e.g. headers [Name, Id] and
        // rows [a] and [bb, c, d] give 3 columns and 3 rows.
        int columnsNumber = 0;
        if (isPrintHeaders()) {
            columnsNumber = Math.max(columnsNumber, headers.size());
        }
        for (List<String> row : dataRows) {
            columnsNumber = Math.max(columnsNumber, row.size());
        }

        int rowsNumber = 0;
        if (isPrintHeaders()) {
            rowsNumber++;
        }
        rowsNumber += dataRows.size();

        String[][] data = new String[rowsNumber][columnsNumber];
        int row = 0;

        //headers
        if (isPrintHeaders()) {
            for (int i = 0; i < columnsNumber; i++) {
                try {
                    // A row shorter than the grid throws on get, and the missing cells become
                    // empty strings.
                    data[row][i] = headers.get(i);
                } catch (IndexOutOfBoundsException e) {
                    data[row][i] = ""; //fill with empty values
                }
            }
            row++;
        }

        //regular data
        for (List<String> dataRow : dataRows) {
            for (int i = 0; i < columnsNumber; i++) {
                try {
                    data[row][i] = dataRow.get(i);
                } catch (IndexOutOfBoundsException e) {
                    data[row][i] = ""; //fill with empty values
                }
            }
            row++;
        }

        //based on 'data' table, prepare output "lines"
        if (type.equals(DataPrinterType.STANDARD)) {
            //compute max wideness for every column
            int[] colSizes = new int[columnsNumber];
            Arrays.fill(colSizes, 0); //not necessary
            for (int j = 0; j < rowsNumber; j++) {
                for (int i = 0; i < columnsNumber; i++) {
                    // Each column's width is its longest cell, headers included.
                    colSizes[i] = Math.max(colSizes[i], data[j][i].length());
                }
            }

            for (int j = 0; j < rowsNumber; j++) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < columnsNumber; i++) {
                    sb.append(data[j][i]);
                    if (i < columnsNumber - 1) { //do not add trailing spaces
                        // The loop runs from the cell length up to the column width inclusive,
                        // adding width - length + 1 spaces; in a column of width 5 the cell "ab"
                        // gets 4 spaces, so the next column starts after a one-space gap.
                        for (int k = data[j][i].length(); k <= colSizes[i]; k++) {
                            sb.append(" ");
                        }
                    }
                }
                lines.add(sb.toString());
            }

            return lines;
        } else if (type.equals(DataPrinterType.SEPARATED)) {
            // Separators go only between cells, so every line has columnsNumber - 1 of them and no
            // padding is added.
            for (int j = 0; j < rowsNumber; j++) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < columnsNumber; i++) {
                    if (i > 0) {
                        sb.append(separator);
                    }
                    sb.append(data[j][i]);
                }
                lines.add(sb.toString());
            }
            return lines;
        }

        return lines;
    }

}
