/*
 * Declares how a raw input string is run as a console command. The two run methods take the same
 * console context, reader, writer and stream, and each returns a Result; interruptRun is a
 * separate entry point. Settings and Result are nested value holders. Settings has no setters, so
 * its values are fixed once it is constructed, and Result's fields are final.
 */
package com.misaria.console.command.runner.interfaces;

import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.reader.interfaces.CommandReader;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;
import com.misaria.console.command.result.printer.types.CommandOutputPrinterType;
import com.misaria.console.context.ConsoleContext;

public interface CommandRunner {
    /**
     * Returns a Result rather than throwing for the outcome, so callers read both the exit code
     * and the shutdown flag from one object.
     */
    Result runTypedCommand(String rawInput, ConsoleContext consoleContext, CommandReader commandReader, CommandWriter commandWriter, CommandStream commandStream);

    Result runScriptCommand(String rawInput, ConsoleContext consoleContext, CommandReader commandReader, CommandWriter commandWriter, CommandStream commandStream);

    void interruptRun();

    /**
     * Read-only bundle of runner options; the printer type and separator travel with the flags.
     */
    class Settings {
        /**
         * These flags are boxed Booleans, so any of them may be null; unboxing a null getter
         * result into a boolean throws NullPointerException.
         */
        private Boolean verboseMode;
        private Boolean interactiveMode;
        private Boolean echoMode;
        private Boolean printerPrintHeaders;
        private CommandOutputPrinterType printerType;
        private String printerSeparator;

        public Settings(Boolean verboseMode, Boolean interactiveMode, Boolean echoMode, Boolean printerPrintHeaders, CommandOutputPrinterType printerType, String printerSeparator) {
            this.verboseMode = verboseMode;
            this.interactiveMode = interactiveMode;
            this.echoMode = echoMode;
            this.printerPrintHeaders = printerPrintHeaders;
            this.printerType = printerType;
            this.printerSeparator = printerSeparator;
        }

        public Boolean getVerboseMode() {
            return verboseMode;
        }

        public Boolean getInteractiveMode() {
            return interactiveMode;
        }

        public Boolean getEchoMode() {
            return echoMode;
        }

        public Boolean getPrinterPrintHeaders() {
            return printerPrintHeaders;
        }

        public CommandOutputPrinterType getPrinterType() {
            return printerType;
        }

        public String getPrinterSeparator() {
            return printerSeparator;
        }
    }

    /**
     * Immutable pair of a numeric exit code and a shutdown flag, built once and returned by both
     * run methods.
     */
    class Result {
        private final int exitCode;
        private final boolean shutdown;

        public Result(int exitCode, boolean shutdown) {
            this.exitCode = exitCode;
            this.shutdown = shutdown;
        }

        public int getExitCode() {
            return exitCode;
        }

        public boolean isShutdown() {
            return shutdown;
        }
    }
}
