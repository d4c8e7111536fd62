/*
 * Names four output formats: plain text, CSV, JSON and XML.
 */
package com.misaria.console.command.result.printer.types;

public enum CommandOutputPrinterType {
    PLAIN_TEXT,
    CSV,
    JSON,
    XML,
}
