/*
 * Every method follows the same three steps: it puts the sessionId key into the Log4j thread
 * context, logs at its level, and removes the key. Removing the key afterwards keeps later events
 * on the same thread from carrying this session's id. The session converter plugin reads the key
 * while the event is formatted.
 */
package com.misaria.console.logger.impl;

import com.misaria.console.logger.interfaces.ActionsLogger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

/**
 * Logs through the shared com.misaria.console logger and tags each event with this session's id in
 * the Log4j thread context.
 */
public class ActionsLoggerImpl implements ActionsLogger {

    /**
     * Level.getLevel only looks up an existing level and yields null if none is registered under
     * that name. The runners call Level.forName("AUDIT", 350) before components are built for this
     * reason.
     */
    public final static Level AUDIT = Level.getLevel("AUDIT");

    private final Logger logger;
    private final String sessionId;

    public ActionsLoggerImpl(String sessionId) {
        // All instances write to the same named logger and differ only in the session id they
        // attach.
        this.logger = LogManager.getLogger("com.misaria.console");
        this.sessionId = sessionId;
    }

    @Override
    public void error(String message) {
        ThreadContext.put("sessionId", this.sessionId);
        this.logger.error(message);
        ThreadContext.remove("sessionId");
    }

    @Override
    public void error(Throwable th) {
        ThreadContext.put("sessionId", this.sessionId);
        // Logs the fixed message "Error" together with the throwable.
        this.logger.error("Error", th);
        ThreadContext.remove("sessionId");
    }

    @Override
    public void error(String message, Throwable th) {
        ThreadContext.put("sessionId", this.sessionId);
        this.logger.error(message, th);
        ThreadContext.remove("sessionId");
    }

    @Override
    public void warn(String message) {
        ThreadContext.put("sessionId", this.sessionId);
        this.logger.warn(message);
        ThreadContext.remove("sessionId");
    }

    @Override
    public void audit(String message) {
        ThreadContext.put("sessionId", this.sessionId);
        this.logger.log(AUDIT, message);
        ThreadContext.remove("sessionId");
    }

    @Override
    public void info(String message) {
        ThreadContext.put("sessionId", this.sessionId);
        this.logger.info(message);
        ThreadContext.remove("sessionId");
    }

    @Override
    public void debug(String message) {
        ThreadContext.put("sessionId", this.sessionId);
        this.logger.debug(message);
        ThreadContext.remove("sessionId");
    }
}
