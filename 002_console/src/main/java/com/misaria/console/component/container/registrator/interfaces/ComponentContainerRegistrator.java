/*
 * Declares one operation, register, which is handed a ComponentContainer; each implementation
 * decides what it does with it.
 */
package com.misaria.console.component.container.registrator.interfaces;

import com.misaria.console.component.container.ComponentContainer;

public interface ComponentContainerRegistrator {

    void register(ComponentContainer componentContainer);

}
