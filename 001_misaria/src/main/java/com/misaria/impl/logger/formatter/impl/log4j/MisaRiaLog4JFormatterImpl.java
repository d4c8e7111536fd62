package com.misaria.impl.logger.formatter.impl.log4j;

import com.misaria.impl.logger.formatter.MisaRiaLogFormatter;
import com.misaria.impl.logger.property.MisaRiaLogProperty;

/**
 * Line for log4j, which adds the time, level and logger name itself (and prints the throwable):
 * "[session:S][request:R][thread:T] class.method(line) [id:N] message".
 */
public class MisaRiaLog4JFormatterImpl implements MisaRiaLogFormatter {

    @Override
    public String format(MisaRiaLogProperty misaRiaLogProperty) {
        return "[session:" + misaRiaLogProperty.getSessionId() + "]" +
                "[request:" + misaRiaLogProperty.getRequestId() + "]" +
                "[thread:" + misaRiaLogProperty.getThreadId() + "] " +
                misaRiaLogProperty.getSourceClassName() + "." + misaRiaLogProperty.getSourceMethodName() +
                "(" + misaRiaLogProperty.getLineNumber() + ") " +
                "[id:" + misaRiaLogProperty.getMessageId() + "] " +
                misaRiaLogProperty.getMessage();
    }
}
