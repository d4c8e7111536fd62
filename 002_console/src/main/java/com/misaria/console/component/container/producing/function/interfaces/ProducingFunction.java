/*
 * Callback that builds one object; it is handed the container so it can fetch its own
 * dependencies.
 */
package com.misaria.console.component.container.producing.function.interfaces;

import com.misaria.console.component.container.ComponentContainer;

public interface ProducingFunction<T> {
    T produce(ComponentContainer componentContainer);
}
