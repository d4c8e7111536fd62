package com.misaria.console.command.output.impl;

import com.misaria.console.command.output.base.BaseCommandOutput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Table Commands result
 */
public class TableCommandOutput extends BaseCommandOutput {
    protected List<String> dataHeaders = new ArrayList<>();
    protected List<List<String>> dataRows = new ArrayList<>();

    /**
     * Sets data as requested headers
     *
     * @param dataHeaders headers as column names for table
     */
    public void setDataHeaders(List<String> dataHeaders) {
        // The list is stored by reference, and headers are optional: getHeaders names any missing
        // ones.
        this.dataHeaders = dataHeaders;
    }

    /**
     * Sets data as requested headers
     *
     * @param headers headers as column names for table
     */
    public void setDataHeaders(String... headers) {
        // Arrays.asList gives a fixed-size list backed by the given array.
        this.setDataHeaders(Arrays.asList(headers));
    }

    /**
     * Adds data as new row
     *
     * @param row Row data to be displayed
     */
    public void addDataRow(List<String> row) {
        // Rows may differ in length, but must not be null: getColumnsNumber calls size() on every
        // row.
        dataRows.add(row);
    }

    /**
     * Adds data as new row
     *
     * @param row Row data to be displayed
     */
    public void addDataRow(String... row) {
        this.addDataRow(Arrays.asList(row));
    }

    /**
     * Returns resulting table headers
     * Name-described columns are always returned
     *
     * @return resulting table header names
     */
    public String[] getHeaders() {
        // The width comes from the widest of the headers and all rows, so there can be more
        // columns than headers.
        int columnsNumber = this.getColumnsNumber();

        final String[] resultHeaders = new String[columnsNumber];
        for (int i = 0; i < columnsNumber; ++i) {
            try {
                resultHeaders[i] = dataHeaders.get(i);
            } catch (IndexOutOfBoundsException e) {
                // Missing headers get zero-based names, e.g. with one header and a three-cell row
                // the result is header, "column1", "column2".
                resultHeaders[i] = "column" + i;
            }
        }
        return resultHeaders;
    }

    /**
     * Returns resulting table
     * Empty rows with index out of data rows range are always returned
     * Empty table cells at some index are returned when no data available for that index
     *
     * @return resulting table with padding as requested in rows
     */
    public String[][] getRows() {
        int columnsNumber = this.getColumnsNumber();
        int rowsNumber = this.getRowsNumber();

        // Every row is padded to the full table width.
        final String[][] rows = new String[rowsNumber][columnsNumber];
        for (int j = 0; j < rowsNumber; ++j) {
            List<String> dataRow;
            try {
                dataRow = dataRows.get(j);
            } catch (IndexOutOfBoundsException e) {
                dataRow = null;
            }
            for (int i = 0; i < columnsNumber; ++i) {
                if (dataRow != null) {
                    try {
                        rows[j][i] = dataRow.get(i);
                    } catch (IndexOutOfBoundsException e) {
                        // Cells a short row lacks become empty strings, never null.
                        rows[j][i] = "";
                    }
                } else {
                    rows[j][i] = "";
                }
            }
        }
        return rows;
    }

    /**
     * Width is the maximum of the header count and every row length, e.g. 2 headers and rows of 1
     * and 3 cells give 3 columns.
     */
    private int getColumnsNumber() {
        int columnsNumber = 0;
        columnsNumber = Math.max(columnsNumber, dataHeaders.size());
        for (List<String> row : dataRows) {
            columnsNumber = Math.max(columnsNumber, row.size());
        }
        return columnsNumber;
    }

    private int getRowsNumber() {
        return dataRows.size();
    }
}
