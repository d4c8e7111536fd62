/*
 * Supplies the actions logger for control actions: it builds a java.util.logging Logger at the
 * level read from the container's ConsoleConfiguration and marks its entries with the prefix
 * "control", leaving the logging itself to BaseActionsLogger.
 */
package com.misaria.console.actions.logger.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.logger.base.BaseActionsLogger;
import com.misaria.console.util.LogUtil;

import java.util.logging.Logger;

public class ControlActionsLoggerImpl extends BaseActionsLogger {

    private Logger logger;

    public ControlActionsLoggerImpl(ComponentContainer componentContainer) {
        super(componentContainer);

        ConsoleConfiguration configuration = componentContainer.getBean(ConsoleConfiguration.class);
        // The configuration bean must already be registered in the container when this constructor
        // runs, because the log level is read once here and kept for the logger's lifetime.
        logger = LogUtil.getMisaRiaConsoleLogger(configuration.getLogLevel());
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }

    @Override
    public String getPrefix() {
        return "control";
    }
}
