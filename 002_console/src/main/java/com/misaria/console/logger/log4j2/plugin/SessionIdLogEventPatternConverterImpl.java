/*
 * Log4j2 pattern converter plugin for the sessionId key. A layout pattern containing %sessionId
 * prints the value that ActionsLoggerImpl puts into the thread context around each call. The
 * runners register this package with PluginManager so that Log4j can find the converter.
 */
package com.misaria.console.logger.log4j2.plugin;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.pattern.ConverterKeys;
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter;

@Plugin(name = "SessionIdLogEventPatternConverterImpl", category = "Converter")
@ConverterKeys({"sessionId"})
public class SessionIdLogEventPatternConverterImpl extends LogEventPatternConverter {

    public SessionIdLogEventPatternConverterImpl(String name, String style) {
        super(name, style);
    }

    // The pattern options are ignored, and every instance is created with the name sessionId and
    // no style.
    public static SessionIdLogEventPatternConverterImpl newInstance(String[] options) {
        return new SessionIdLogEventPatternConverterImpl("sessionId", null);
    }

    @Override
    public void format(LogEvent event, StringBuilder toAppendTo) {
        Object sessionId = event.getContextData().getValue("sessionId");
        // Events logged without the key, for example from other loggers, print "unknown".
        toAppendTo.append(sessionId != null ? sessionId : "unknown");
    }

}
