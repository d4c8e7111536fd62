/*
 * Builds a translated "command not found" message from the typed arguments joined with single
 * spaces. For example, [foo, bar] appears in the message as "foo bar".
 */
package com.misaria.console.command.exception;

import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.StringUtil;

import java.util.List;

/**
 * Wyjątek rzucany gdy nie znaleziono odpowiedniego polecenia
 */

public class CommandNotFoundException extends CommandException {

    public CommandNotFoundException(List<String> arguments) {
        super(TranslationBundle.getInstance().translate("error.command_not_found", StringUtil.join(' ', arguments)));
    }

}
