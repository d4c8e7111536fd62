/*
 * The exit command under the word quit: descriptions, the no-argument rule and the executor come
 * from ExitCommandImpl.
 */
package com.misaria.console.command.impl;

import com.misaria.console.component.container.ComponentContainer;

public class QuitCommandImpl extends ExitCommandImpl {

    public QuitCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"quit"};
    }
}
