package com.misaria.console.printer.types;

/**
 * All available display modes of {@link com.misaria.console.printer.DataPrinter}
 */
public enum DataPrinterType {

    /**
     * Standard console output mode. Columns are padded with spaces to be aligned.
     */
    STANDARD,
    /**
     * Every cell is separated by the configured separator. This representation is more readable by programs.
     */
    SEPARATED

}
