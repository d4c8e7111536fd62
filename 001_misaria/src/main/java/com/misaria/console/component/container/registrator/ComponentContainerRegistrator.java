/*
 * One group of registrations that fills a given container with producers.
 */
package com.misaria.console.component.container.registrator;

import com.misaria.console.component.container.ComponentContainer;

public interface ComponentContainerRegistrator {

    void register(ComponentContainer componentContainer);

}
