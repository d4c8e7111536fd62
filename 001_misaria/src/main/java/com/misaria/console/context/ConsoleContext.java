/*
 * Tracks logged-in users as a stack of sessions, where the top session is the current one. logAs
 * pushes a new session built from the shared component container and then notifies every
 * registered listener. logOut pops the top session and notifies them again, so after a nested
 * login, logging out brings back the earlier user's session with its own settings. Every other
 * getter and setter reads or writes the top session. Callers must check isUserLogged first,
 * because peek and pop throw EmptyStackException on an empty stack.
 */
package com.misaria.console.context;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.listener.UserContextListener;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.printer.types.DataPrinterType;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ConsoleContext {

    private ComponentContainer componentContainer;

    /**
     * Each logAs adds one entry here and each logOut removes the latest one, so a second login
     * hides the first session without discarding it.
     */
    private Stack<UserSession> userSessions;

    /**
     * Listeners are notified in the order they were registered; one added twice is notified twice.
     */
    private List<UserContextListener> userContextListeners;

    public ConsoleContext(ComponentContainer componentContainer) {
        this.componentContainer = componentContainer;

        userSessions = new Stack<>();
        userContextListeners = new ArrayList<>();
    }

    /**
     * Nothing prevents the same listener from being added again, and no method removes one.
     */
    public void registerUserContextListener(UserContextListener userContextListener) {
        userContextListeners.add(userContextListener);
    }

    /**
     * The push happens before notification, so inside userLoggedIn getUser already returns the new
     * user.
     */
    public void logAs(User user) {
        userSessions.push(new UserSession(user, componentContainer));

        for (UserContextListener userContextListener : userContextListeners) {
            userContextListener.userLoggedIn();
        }
    }

    /**
     * The pop happens before notification, so inside userLoggedOut the getters see the previous
     * session, or throw if no session is left.
     */
    public void logOut() {
        userSessions.pop();

        for (UserContextListener userContextListener : userContextListeners) {
            userContextListener.userLoggedOut();
        }
    }

    public boolean isUserLogged() {
        return !userSessions.empty();
    }

    /**
     * A fixed string, the same for every session.
     */
    public String getVersionDescription() {
        return "1.1.0";
    }

    public User getUser() {
        return userSessions.peek().getUser();
    }

    public String getSessionId() {
        return userSessions.peek().getSessionId();
    }

    public ContextPath getContextPath() {
        return userSessions.peek().getContextPath();
    }

    public void setContextPath(ContextPath contextPath) {
        userSessions.peek().setContextPath(contextPath);
    }

    public boolean isChangeMode() {
        return userSessions.peek().isChangeMode();
    }

    public void setChangeMode(boolean changeMode) {
        userSessions.peek().setChangeMode(changeMode);
    }

    public boolean isVerboseMode() {
        return userSessions.peek().isVerboseMode();
    }

    public void setVerboseMode(boolean verboseMode) {
        userSessions.peek().setVerboseMode(verboseMode);
    }

    public boolean isInteractiveMode() {
        return userSessions.peek().isInteractiveMode();
    }

    public void setInteractiveMode(boolean interactiveMode) {
        userSessions.peek().setInteractiveMode(interactiveMode);
    }

    public boolean isEchoMode() {
        return userSessions.peek().isEchoMode();
    }

    public void setEchoMode(boolean echoMode) {
        userSessions.peek().setEchoMode(echoMode);
    }

    public boolean isDataPrinterPrintHeaders() {
        return userSessions.peek().isDataPrinterPrintHeaders();
    }

    public void setDataPrinterPrintHeaders(boolean dataPrinterPrintHeaders) {
        userSessions.peek().setDataPrinterPrintHeaders(dataPrinterPrintHeaders);
    }

    public DataPrinterType getDataPrinterDisplay() {
        return userSessions.peek().getDataPrinterDisplay();
    }

    public void setDataPrinterDisplay(DataPrinterType dataPrinterDisplay) {
        userSessions.peek().setDataPrinterDisplay(dataPrinterDisplay);
    }

    public String getDataPrinterSeparator() {
        return userSessions.peek().getDataPrinterSeparator();
    }

    public void setDataPrinterSeparator(String dataPrinterSeparator) {
        userSessions.peek().setDataPrinterSeparator(dataPrinterSeparator);
    }
}
