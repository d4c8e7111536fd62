/*
 * Defines console output to standard out and standard error, with switches for action logging and
 * for printing. Each stream can have one redirect file, and there is an ordered list of grep
 * patterns that each carry their own optional redirect files for both streams. BaseConsoleWriter
 * implements this contract.
 */
package com.misaria.console.writer;

import com.misaria.console.writer.exception.ConsoleWriterIOException;

import java.io.FileWriter;
import java.util.regex.Pattern;

public interface ConsoleWriter {
    void stdOutPrint(String s) throws ConsoleWriterIOException;

    void stdOutPrintln() throws ConsoleWriterIOException;

    void stdOutPrintln(String s) throws ConsoleWriterIOException;

    void stdErrPrint(String s) throws ConsoleWriterIOException;

    void stdErrPrintln() throws ConsoleWriterIOException;

    void stdErrPrintln(String s) throws ConsoleWriterIOException;

    void setLogging(boolean logging);

    /**
     * The file name travels with the writer so that write failures can be reported by name, as
     * BaseConsoleWriter does.
     */
    void setStdOutRedirectToFile(String redirectFileName, FileWriter redirectFileWriter);

    void setStdErrRedirectToFile(String redirectFileName, FileWriter redirectFileWriter);

    void pushBackGrepPatternWithRedirects(Pattern pattern, String stdOutRedirectFileName, FileWriter stdOutRedirectFileWriter, String stdErrRedirectFileName, FileWriter stdErrRedirectFileWriter);

    void popFrontGrepPatternWithRedirects();

    int getGrepPatternWithRedirectsSize();

    void setEnabledPrinting(boolean enabledPrinting);

    boolean getEnabledPrinting();
}
