/*
 * Formats each log entry as pipe-separated fields and sends it through Log4j, tagging it with a
 * fixed-width level label and details from the current console context. The constructor sets the
 * root level for the whole Log4j context. setConsoleContext must be called before any logging
 * method, because contextInfo reads the context without a null check.
 */
package com.misaria.console.logger.console.actions.impl;

import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.console.actions.ActionsLogger;
import com.misaria.console.util.StringUtil;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;

public class ConsoleActionsLoggerImpl implements ActionsLogger {

    private static final Logger logger = LogManager.getLogger();

    private ConsoleContext consoleContext;

    /**
     * Changes the root logger in the shared context, so the level applies to every logger
     * inheriting from root; updateLoggers pushes the change to loggers already created.
     */
    public ConsoleActionsLoggerImpl(Level logLevel) {
        LoggerContext ctx = (LoggerContext)LogManager.getContext(false);
        ctx.getConfiguration().getRootLogger().setLevel(logLevel);
        ctx.updateLoggers();
    }

    public void setConsoleContext(ConsoleContext consoleContext) {
        this.consoleContext = consoleContext;
    }

    @Override
    public void fatal(String message) {
        logger.fatal(generateMessage("FATAL", message));
    }

    @Override
    public void error(String message) {
        logger.error(generateMessage("ERROR", message));
    }

    @Override
    public void error(Throwable th) {
        logger.error(generateMessage("ERROR", StringUtil.throwableToString(th)));
    }

    @Override
    public void warn(String message) {
        logger.warn(generateMessage("WARN ", message));
    }

    @Override
    public void info(String message) {
        logger.info(generateMessage("INFO ", message));
    }

    @Override
    public void audit(String message) {
        // Logged at INFO, so it is filtered exactly like info; only the AUDIT tag tells the two
        // apart.
        logger.info(generateMessage("AUDIT", message));
    }

    @Override
    public void debug(String message) {
        logger.debug(generateMessage("DEBUG", message));
    }

    @Override
    public void trace(String message) {
        logger.trace(generateMessage("TRACE", message));
    }

    private String generateMessage(String levelDesc, String msg) {
        // Escaping pipes and newlines keeps each entry on one line with unambiguous field
        // boundaries; for example, "a|b" at info becomes "INFO |ctx|a<pipe>b".
        return levelDesc + "|" + contextInfo() + "|" + msg.replace("|", "<pipe>").replace("\n", "\\n");
    }

    /**
     * A missing user, session or path is left out rather than written as an empty field, so field
     * positions vary; a user with path "/x" in change mode yields "name|role|/x|change_mode".
     */
    private String contextInfo() {
        StringBuilder sb = new StringBuilder();
        if (consoleContext.getUser() != null) {
            sb.append(consoleContext.getUser().getUsername());
            sb.append("|");
            sb.append(consoleContext.getUser().getRole().serialize());
            sb.append("|");
        }
        if (consoleContext.getSessionId() != null) {
            sb.append(consoleContext.getSessionId());
            sb.append("|");
        }
        if (consoleContext.getContextPath() != null) {
            sb.append(consoleContext.getContextPath());
            sb.append("|");
        }
        if (consoleContext.isChangeMode()) {
            sb.append("change_mode");
        } else {
            sb.append("view_mode");
        }
        return sb.toString();
    }

}
