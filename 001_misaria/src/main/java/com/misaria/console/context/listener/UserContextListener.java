/*
 * Callback interface that ConsoleContext notifies after each login and logout.
 */
package com.misaria.console.context.listener;

public interface UserContextListener {

    void userLoggedIn();

    void userLoggedOut();
}
