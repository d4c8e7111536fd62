/*
 * Holds data-printing options: whether headers are printed, which DataPrinterType is used, and the
 * separator, defaulting to true, STANDARD and ",". The setters store values as given, and the file
 * reader checks only that display names an existing DataPrinterType.
 */
package com.misaria.console.configuration.console;

import com.misaria.console.printer.types.DataPrinterType;

public class DataPrinterConfiguration {

    private boolean printHeaders;
    private DataPrinterType display;
    private String separator;

    public DataPrinterConfiguration() {
        printHeaders = true;
        display = DataPrinterType.STANDARD;
        separator = ",";
    }

    public boolean isPrintHeaders() {
        return printHeaders;
    }

    public void setPrintHeaders(boolean printHeaders) {
        this.printHeaders = printHeaders;
    }

    public DataPrinterType getDisplay() {
        return display;
    }

    public void setDisplay(DataPrinterType display) {
        this.display = display;
    }

    public String getSeparator() {
        return separator;
    }

    /**
     * Any string is accepted, including an empty one.
     */
    public void setSeparator(String separator) {
        this.separator = separator;
    }

    @Override
    public String toString() {
        return "DataPrinterConfiguration{" +
                "printHeaders=" + printHeaders +
                ", display=" + display +
                ", separator='" + separator + '\'' +
                '}';
    }
}
