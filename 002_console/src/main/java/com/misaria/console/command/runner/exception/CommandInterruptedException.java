/*
 * Unchecked exception for an interrupted command; the no-argument constructor takes its message
 * from the translation bundle key error.command_interrupted.
 */
package com.misaria.console.command.runner.exception;

import com.misaria.console.translation.TranslationBundle;

public class CommandInterruptedException extends RuntimeException {

    public CommandInterruptedException() {
        this(TranslationBundle.getInstance().translate("error.command_interrupted"));
    }

    public CommandInterruptedException(final String message) {
        super(message);
    }
}
