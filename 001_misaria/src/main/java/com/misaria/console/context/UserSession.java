/*
 * Holds the state of one login: the user, a random session id, the current context path, the mode
 * flags and the data-printer settings. The constructor copies the defaults from the
 * ConsoleConfiguration bean in the component container. After that, each setter changes only this
 * session, so sessions stacked by ConsoleContext keep their own values. Change mode is the one
 * setting not taken from configuration; it always starts false.
 */
package com.misaria.console.context;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.printer.types.DataPrinterType;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

/**
 * Package-private, so code outside this package reaches it through ConsoleContext.
 */
class UserSession {

    private User user;

    private ContextPath contextPath;

    private String sessionId;

    private boolean changeMode;
    private boolean verboseMode;
    private boolean interactiveMode;
    private boolean echoMode;

    private boolean dataPrinterPrintHeaders;
    private DataPrinterType dataPrinterDisplay;
    private String dataPrinterSeparator;

    public UserSession(User user, ComponentContainer componentContainer) {
        this.user = user;

        // Two 64-bit values from SecureRandom are joined into a UUID and printed in the usual
        // 36-character form. The UUID(long, long) constructor sets no version or variant bits, so
        // all 128 bits are random.
        Random random = new SecureRandom();
        sessionId = new UUID(random.nextLong(), random.nextLong()).toString();

        // The bean is looked up once, when the session is created. Later changes to its boolean
        // flags therefore do not reach sessions that already exist.
        ConsoleConfiguration consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
        // The configured starting context is wrapped in a new ContextPath, so each session begins
        // at that context.
        contextPath = new ContextPath(consoleConfiguration.getStartingContext());
        changeMode = false;
        verboseMode = consoleConfiguration.isVerboseMode();
        interactiveMode = consoleConfiguration.isInteractiveMode();
        echoMode = consoleConfiguration.isEchoMode();

        dataPrinterPrintHeaders = consoleConfiguration.getDataPrinterConfiguration().isPrintHeaders();
        dataPrinterDisplay = consoleConfiguration.getDataPrinterConfiguration().getDisplay();
        dataPrinterSeparator = consoleConfiguration.getDataPrinterConfiguration().getSeparator();
    }

    public User getUser() {
        return user;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ContextPath getContextPath() {
        return contextPath;
    }

    public void setContextPath(ContextPath contextPath) {
        this.contextPath = contextPath;
    }

    public boolean isChangeMode() {
        return changeMode;
    }

    public void setChangeMode(boolean changeMode) {
        this.changeMode = changeMode;
    }

    public boolean isVerboseMode() {
        return verboseMode;
    }

    public void setVerboseMode(boolean verboseMode) {
        this.verboseMode = verboseMode;
    }

    public boolean isInteractiveMode() {
        return interactiveMode;
    }

    public void setInteractiveMode(boolean interactiveMode) {
        this.interactiveMode = interactiveMode;
    }

    public boolean isEchoMode() {
        return echoMode;
    }

    public void setEchoMode(boolean echoMode) {
        this.echoMode = echoMode;
    }

    public boolean isDataPrinterPrintHeaders() {
        return dataPrinterPrintHeaders;
    }

    public void setDataPrinterPrintHeaders(boolean dataPrinterPrintHeaders) {
        this.dataPrinterPrintHeaders = dataPrinterPrintHeaders;
    }

    public DataPrinterType getDataPrinterDisplay() {
        return dataPrinterDisplay;
    }

    public void setDataPrinterDisplay(DataPrinterType dataPrinterDisplay) {
        this.dataPrinterDisplay = dataPrinterDisplay;
    }

    public String getDataPrinterSeparator() {
        return dataPrinterSeparator;
    }

    public void setDataPrinterSeparator(String dataPrinterSeparator) {
        this.dataPrinterSeparator = dataPrinterSeparator;
    }
}
