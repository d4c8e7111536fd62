package com.misaria.console.util;

import com.misaria.console.command.io.print.stream.interfaces.PrintStream;
import com.misaria.console.command.io.reader.exceptions.CommandReaderClosedException;
import com.misaria.console.command.io.reader.interfaces.CommandReader;

public class QuestionUtil {

    public static boolean askYesNo(CommandReader commandReader, PrintStream printStream, String question) throws CommandReaderClosedException {
        // The question is printed whatever the verbose mode, since an answer is awaited.
        printStream.forceStdOutPrintln(question + " (Y/N): ");
        String answear = commandReader.readLine();

        // Only "y" or "yes" in any case mean yes. Anything else, blank or end of input included, is no.
        if (answear == null) {
            return false;
        }
        switch(answear.toLowerCase()) {
            case "y":
            case "yes":
                return true;
            default:
                return false;
        }
    }

}
