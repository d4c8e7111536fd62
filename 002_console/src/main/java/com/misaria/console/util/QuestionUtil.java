package com.misaria.console.util;

import com.misaria.console.reader.ConsoleReader;
import com.misaria.console.writer.ConsoleWriter;

public class QuestionUtil {

    public static boolean askYesNo(ConsoleWriter consoleWriter, ConsoleReader consoleReader, String question) {
        // Logging is switched off only around the prompt and answer, then switched back on.
        consoleWriter.setLogging(false);
        consoleWriter.stdOutPrint(question + " (Y/N): ");
        String answear = consoleReader.readLine();
        consoleWriter.setLogging(true);

        // Only "y" or "yes" in any case mean yes. Anything else, blank included, is no.
        switch(answear.toLowerCase()) {
            case "y":
            case "yes":
                return true;
            default:
                return false;
        }
    }

}
