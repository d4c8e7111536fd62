/*
 * Builds a translated syntax-error message from three parameters in order: the command words, then
 * the typed arguments, each joined with single spaces, then the given detail message.
 */
package com.misaria.console.command.exception;

import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.StringUtil;

import java.util.List;

/**
 * Wyjątek rzucany gdy polecenie ma niepoprawną składnię
 */
public class CommandSyntaxException extends CommandException {

    public CommandSyntaxException(String[] command, List<String> arguments, String message) {
        super(TranslationBundle.getInstance().translate("error.command_syntax_exception", StringUtil.join(' ', command), StringUtil.join(' ', arguments), message));
    }

}
