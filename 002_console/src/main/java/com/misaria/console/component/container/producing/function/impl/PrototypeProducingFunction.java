/*
 * Wraps a ProducingFunction so that the matching registerBean overload stores it as a prototype,
 * which getBean then calls afresh on every request.
 */
package com.misaria.console.component.container.producing.function.impl;

import com.misaria.console.component.container.producing.function.interfaces.ProducingFunction;

public class PrototypeProducingFunction<T> {
    private ProducingFunction<T> producingFunction;

    public PrototypeProducingFunction(ProducingFunction<T> producingFunction) {
        this.producingFunction = producingFunction;
    }

    public ProducingFunction<T> getProducingFunction() {
        return producingFunction;
    }
}
