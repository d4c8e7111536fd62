/*
 * Factory for the '?' key action that returns a new help listener built from the given container,
 * which reads its beans when it is created.
 */
package com.misaria.console.terminal.action.listener.generator;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.terminal.action.listener.impl.QuestionMarkHelperListenerImpl;

import java.awt.event.ActionListener;

public class CommandsHelperGenerator {
    public static ActionListener generateQuestionMarkHelperListener(ComponentContainer componentContainer){
        return new QuestionMarkHelperListenerImpl(componentContainer);
    }
}
