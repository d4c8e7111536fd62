/*
 * Wraps a producer so that ComponentContainer.registerBean files it as a prototype, built anew on
 * every getBean call.
 */
package com.misaria.console.component.container.producing.function;

public class PrototypeProducingFunction<T> {

    private ProducingFunction<T> producingFunction;

    public PrototypeProducingFunction(ProducingFunction<T> producingFunction) {
        this.producingFunction = producingFunction;
    }

    public ProducingFunction<T> getProducingFunction() {
        return producingFunction;
    }

}
