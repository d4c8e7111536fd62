/*
 * Implements the ActionsLogger levels on top of a java.util.logging Logger that each subclass
 * supplies through getLogger. Every overload without a prefix fills in getPrefix(), and every
 * message is formatted into one line of the form level|prefix|text before it is sent at the
 * matching level: severe for errors, warning for warn, info for both info and audit, and fine for
 * debug.
 */
package com.misaria.console.logger.base;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.logger.ActionsLogger;
import com.misaria.console.util.StringUtil;

import java.util.logging.Logger;

public abstract class BaseActionsLogger implements ActionsLogger {

    private ConsoleConfiguration consoleConfiguration;

    public BaseActionsLogger(ComponentContainer componentContainer) {
        consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
    }

    @Override
    public void error(String msg) {
        error(getPrefix(), msg);
    }

    @Override
    public void error(String prefix, String msg) {
        getLogger().severe(generateMessage("ERROR", prefix, msg));
    }

    @Override
    public void error(Throwable throwable) {
        error(getPrefix(), throwable);
    }

    @Override
    public void error(String prefix, Throwable throwable) {
        // The throwable is rendered to text by StringUtil.throwableToString after an "Error
        // occurred:" line, so it goes out as one severe message.
        getLogger().severe(generateMessage("ERROR", prefix, throwable));
    }

    @Override
    public void warn(String msg) {
        warn(getPrefix(), msg);
    }

    @Override
    public void warn(String prefix, String msg) {
        // WARN and INFO carry a trailing space so every level label is five characters wide and
        // the fields line up.
        getLogger().warning(generateMessage("WARN ", prefix, msg));
    }

    @Override
    public void info(String msg) {
        info(getPrefix(), msg);
    }

    @Override
    public void info(String prefix, String msg) {
        getLogger().info(generateMessage("INFO ", prefix, msg));
    }

    @Override
    public void audit(String msg) {
        audit(getPrefix(), msg);
    }

    @Override
    public void audit(String prefix, String msg) {
        getLogger().info(generateMessage("AUDIT", prefix, msg));
    }

    @Override
    public void debug(String msg) {
        debug(getPrefix(), msg);
    }

    @Override
    public void debug(String prefix, String msg) {
        // Logged at FINE, which java.util.logging drops unless the logger and its handlers are set
        // to FINE or lower.
        getLogger().fine(generateMessage("DEBUG", prefix, msg));
    }

    private String generateMessage(String levelDesc, String prefix, Throwable throwable) {
        return generateMessage(levelDesc, prefix, "Error occurred:\n" + StringUtil.throwableToString(throwable));
    }

    /**
     * A null message becomes empty and one trailing line break (CRLF or LF) is removed; pipes in
     * the text become <pipe> so they can't be read as separators. For example prefix "db" and
     * message "a|b\n" at info level give "INFO |db|a<pipe>b".
     */
    private String generateMessage(String levelDesc, String prefix, String msg) {
        msg = msg == null ? "" : msg;
        String processedMsg = msg;

        if (msg.endsWith("\r\n")) {
            processedMsg = msg.substring(0, msg.length() - 2);
        } else if (msg.endsWith("\n")) {
            processedMsg = msg.substring(0, msg.length() - 1);
        }
        // pipe is used as the field separator
        processedMsg = processedMsg.replace("|", "<pipe>");

        return levelDesc + "|" + prefix + "|" + processedMsg;
    }

    /**
     * Called afresh for every message; the returned logger decides which levels are actually
     * written.
     */
    protected abstract Logger getLogger();

}
