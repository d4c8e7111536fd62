/*
 * Wraps a ProducingFunction so that the matching registerBean overload stores it as a singleton,
 * built on the first getBean and cached after that.
 */
package com.misaria.console.component.container.producing.function.impl;

import com.misaria.console.component.container.producing.function.interfaces.ProducingFunction;

public class SingletonProducingFunction<T> {
    private ProducingFunction<T> producingFunction;

    public SingletonProducingFunction(ProducingFunction<T> producingFunction) {
        this.producingFunction = producingFunction;
    }

    public ProducingFunction<T> getProducingFunction() {
        return producingFunction;
    }
}
