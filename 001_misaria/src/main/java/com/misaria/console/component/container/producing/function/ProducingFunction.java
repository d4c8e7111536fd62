/*
 * Builds one component, given the container so it can look up its dependencies.
 */
package com.misaria.console.component.container.producing.function;

import com.misaria.console.component.container.ComponentContainer;

public interface ProducingFunction<T> {

    T produce(ComponentContainer componentContainer);

}
