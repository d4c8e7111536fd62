/*
 * Implements every ConsoleWriter call and leaves only the terminal output to subclasses, through
 * doStdOutPrint and doStdErrPrint. A print first goes to the ActionsLogger when logging is on. It
 * then passes through the grep stages in insertion order, each writing to its own redirect file
 * while every pattern so far matches, then to the stream's plain redirect file, and last to the
 * subclass when all patterns matched. enabledPrinting turns off all file and terminal output but
 * not logging. Stages are added at the back and removed from the front, and redirect writers are
 * stored but never closed here.
 */
package com.misaria.console.writer.base;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.logger.ActionsLogger;
import com.misaria.console.writer.ConsoleWriter;
import com.misaria.console.writer.exception.ConsoleWriterIOException;

import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseConsoleWriter implements ConsoleWriter {
    private ActionsLogger actionsLogger;
    private boolean logging;
    private boolean enabledPrinting;

    /**
     * Plain redirects are null when unset, and they receive every printed text regardless of the
     * grep stages.
     */
    private String stdOutRedirectFileName = null;
    private FileWriter stdOutRedirectFileWriter = null;
    private String stdErrRedirectFileName = null;
    private FileWriter stdErrRedirectFileWriter = null;

    /**
     * Grep stages in push order; order matters because text that fails one stage is not written by
     * any later stage.
     */
    private LinkedList<PatternWithRedirects> patternWithRedirectsList;

    public BaseConsoleWriter(ComponentContainer componentContainer) {
        // The logger is looked up once here, so the container must already hold an ActionsLogger.
        actionsLogger = componentContainer.getBean(ActionsLogger.class);
        patternWithRedirectsList = new LinkedList<>();
        logging = true;
        enabledPrinting = true;
    }

    public abstract void doStdOutPrint(String s) throws ConsoleWriterIOException;

    public abstract void doStdErrPrint(String s) throws ConsoleWriterIOException;

    @Override
    public void stdOutPrint(String s) throws ConsoleWriterIOException {
        if (logging) {
            actionsLogger.debug(s);
        }
        // Grep patterns are chained: once one does not match, later stages are not written either.
        boolean show = true;
        for (PatternWithRedirects patternWithRedirects : patternWithRedirectsList) {
            Matcher matcher = patternWithRedirects.getPattern().matcher(s);
            // find() matches anywhere in s; with stages "err" then "disk", "err: disk full"
            // reaches both stage files and the terminal, while "err: net" reaches only the first
            // stage file.
            if (!matcher.find()) {
                show = false;
            }
            if (show && enabledPrinting && patternWithRedirects.getStdOutRedirectFileWriter() != null) {
                try {
                    patternWithRedirects.getStdOutRedirectFileWriter().append(s);
                    // Each write is flushed at once, so the file stays current even though this
                    // class never closes the writer.
                    patternWithRedirects.getStdOutRedirectFileWriter().flush();
                } catch (IOException e) {
                    // The failure is reported through stdErrPrintln, so the message is logged and
                    // filtered by the stderr path like any other error text.
                    stdErrPrintln("Error while writing to file " + patternWithRedirects.getStdOutRedirectFileName() + ". Caused by: " + e.getMessage());
                }
            }
        }
        // The plain redirect ignores show, so text hidden by the grep stages is still written to
        // it.
        if (stdOutRedirectFileWriter != null && enabledPrinting) {
            try {
                stdOutRedirectFileWriter.append(s);
                stdOutRedirectFileWriter.flush();
            } catch (IOException e) {
                stdErrPrintln("Error while writing to file " + stdOutRedirectFileName + ". Caused by: " + e.getMessage());
            }
        }
        if (show && enabledPrinting) {
            doStdOutPrint(s);
        }
    }

    @Override
    public void stdOutPrintln() throws ConsoleWriterIOException {
        stdOutPrint("\n");
    }

    @Override
    public void stdOutPrintln(String s) throws ConsoleWriterIOException {
        // The appended newline is part of the text that patterns are matched against and that
        // files receive.
        stdOutPrint(s + "\n");
    }

    @Override
    public void stdErrPrint(String s) throws ConsoleWriterIOException {
        if (logging) {
            actionsLogger.debug(s);
        }
        boolean show = true;
        for (PatternWithRedirects patternWithRedirects : patternWithRedirectsList) {
            Matcher matcher = patternWithRedirects.getPattern().matcher(s);
            if (!matcher.find()) {
                show = false;
            }
            if (show && enabledPrinting && patternWithRedirects.getStdErrRedirectFileWriter() != null) {
                try {
                    patternWithRedirects.getStdErrRedirectFileWriter().append(s);
                    patternWithRedirects.getStdErrRedirectFileWriter().flush();
                } catch (IOException e) {
                    // Reports straight through doStdErrPrint rather than stdErrPrint, so a failing
                    // stderr file is not written again from inside its own error handling; the
                    // newline is added here because println is bypassed.
                    doStdErrPrint("Error while writing to file " + patternWithRedirects.getStdErrRedirectFileName() + ". Caused by: " + e.getMessage() + "\n");
                }
            }
        }
        if (stdErrRedirectFileWriter != null && enabledPrinting) {
            try {
                stdErrRedirectFileWriter.append(s);
                stdErrRedirectFileWriter.flush();
            } catch (IOException e) {
                doStdErrPrint("Error while writing to file " + stdErrRedirectFileName + ". Caused by: " + e.getMessage() + "\n");
            }
        }
        if (show && enabledPrinting) {
            doStdErrPrint(s);
        }
    }

    @Override
    public void stdErrPrintln() throws ConsoleWriterIOException {
        stdErrPrint("\n");
    }

    @Override
    public void stdErrPrintln(String s) throws ConsoleWriterIOException {
        stdErrPrint(s + "\n");
    }

    @Override
    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    @Override
    public void setStdOutRedirectToFile(String redirectFileName, FileWriter redirectFileWriter) {
        this.stdOutRedirectFileName = redirectFileName;
        // The writer is only stored, and passing null stops redirection because prints check it
        // for null.
        this.stdOutRedirectFileWriter = redirectFileWriter;
    }

    @Override
    public void setStdErrRedirectToFile(String redirectFileName, FileWriter redirectFileWriter) {
        this.stdErrRedirectFileName = redirectFileName;
        this.stdErrRedirectFileWriter = redirectFileWriter;
    }

    @Override
    public void pushBackGrepPatternWithRedirects(Pattern pattern, String stdOutRedirectFileName, FileWriter stdOutRedirectFileWriter, String stdErrRedirectFileName, FileWriter stdErrRedirectFileWriter) {
        // New stages go last, so they filter only text that has already passed the earlier stages.
        patternWithRedirectsList.addLast(new PatternWithRedirects(pattern, stdOutRedirectFileName, stdOutRedirectFileWriter, stdErrRedirectFileName, stdErrRedirectFileWriter));
    }

    @Override
    public void popFrontGrepPatternWithRedirects() {
        // Removes the oldest stage; LinkedList.removeFirst throws NoSuchElementException when no
        // stage is left.
        patternWithRedirectsList.removeFirst();
    }

    @Override
    public int getGrepPatternWithRedirectsSize() {
        return patternWithRedirectsList.size();
    }

    @Override
    public void setEnabledPrinting(boolean enabledPrinting) {
        // false suppresses every file and terminal write while debug logging continues.
        this.enabledPrinting = enabledPrinting;
    }

    @Override
    public boolean getEnabledPrinting() {
        return this.enabledPrinting;
    }

    /**
     * One grep stage; either writer may be null, in which case the stage only filters.
     */
    private class PatternWithRedirects {
        private Pattern pattern = null;
        private String stdOutRedirectFileName = null;
        private FileWriter stdOutRedirectFileWriter = null;
        private String stdErrRedirectFileName = null;
        private FileWriter stdErrRedirectFileWriter = null;

        public PatternWithRedirects(Pattern pattern, String stdOutRedirectFileName, FileWriter stdOutRedirectFileWriter, String stdErrRedirectFileName, FileWriter stdErrRedirectFileWriter) {
            this.pattern = pattern;
            this.stdOutRedirectFileName = stdOutRedirectFileName;
            this.stdOutRedirectFileWriter = stdOutRedirectFileWriter;
            this.stdErrRedirectFileName = stdErrRedirectFileName;
            this.stdErrRedirectFileWriter = stdErrRedirectFileWriter;
        }

        Pattern getPattern() {
            return pattern;
        }

        String getStdOutRedirectFileName() {
            return stdOutRedirectFileName;
        }

        FileWriter getStdOutRedirectFileWriter() {
            return stdOutRedirectFileWriter;
        }

        String getStdErrRedirectFileName() {
            return stdErrRedirectFileName;
        }

        FileWriter getStdErrRedirectFileWriter() {
            return stdErrRedirectFileWriter;
        }
    }
}
