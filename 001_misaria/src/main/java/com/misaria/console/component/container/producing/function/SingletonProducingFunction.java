/*
 * Wraps a producer so that ComponentContainer.registerBean files it as a singleton, built once and
 * then cached.
 */
package com.misaria.console.component.container.producing.function;

public class SingletonProducingFunction<T> {

    private ProducingFunction<T> producingFunction;

    public SingletonProducingFunction(ProducingFunction<T> producingFunction) {
        this.producingFunction = producingFunction;
    }

    public ProducingFunction<T> getProducingFunction() {
        return producingFunction;
    }

}
