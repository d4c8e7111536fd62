/*
 * Holds the output-printing choices: whether headers are printed, which CommandOutputPrinterType
 * is used, and the separator string.
 */
package com.misaria.console.configuration.console;

import com.misaria.console.command.result.printer.types.CommandOutputPrinterType;

public class PrinterConfiguration {

    private final boolean printHeaders;

    private final CommandOutputPrinterType printerType;

    private final String separator;

    /**
     * Accepts a null printerType or separator without complaint.
     */
    public PrinterConfiguration(boolean printHeaders, CommandOutputPrinterType printerType, String separator) {
        this.printHeaders = printHeaders;
        this.printerType = printerType;
        this.separator = separator;
    }

    public boolean isPrintHeaders() {
        return printHeaders;
    }

    public CommandOutputPrinterType getPrinterType() {
        return printerType;
    }

    public String getSeparator() {
        return separator;
    }

    @Override
    public String toString() {
        return "PrinterConfiguration{" +
                "printHeaders=" + printHeaders +
                ", printerType=" + printerType +
                ", separator='" + separator + '\'' +
                '}';
    }
}
