/*
 * Holds lazily built components keyed by class: registration stores a producing function under
 * that key, and getBean either builds a new object on every call or builds once and caches the
 * result. Each producer receives the container itself, so it can fetch its own dependencies
 * through getBean while it is being built.
 */
package com.misaria.console.component.container;

import com.misaria.console.component.container.producing.function.ProducingFunction;
import com.misaria.console.component.container.producing.function.PrototypeProducingFunction;
import com.misaria.console.component.container.producing.function.SingletonProducingFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentContainer {

    /**
     * Cache of built singletons; a key enters only on the first getBean call for it, and a null
     * result is cached too, because containsKey stays true after the put.
     */
    private Map<Class, Object> singletonClassToObjectMap = new HashMap<>();
    private Map<Class, ProducingFunction> singletonClassToProducingFunctionMap = new HashMap<>();
    private Map<Class, ProducingFunction> prototypeClassToProducingFunctionMap = new HashMap<>();

    public <T> T getBean(Class<T> beanClass) {
        // The singleton map is checked first, so a class registered in both maps is always served
        // as a singleton.
        if (!singletonClassToProducingFunctionMap.containsKey(beanClass)) {
            if (!prototypeClassToProducingFunctionMap.containsKey(beanClass)) {
                throw new IllegalStateException("Bean class " + beanClass.getName() + ": production function not registered.");
            } else {
                // Prototype path: nothing is cached, so two calls return two separately produced
                // objects.
                return (T) prototypeClassToProducingFunctionMap.get(beanClass).produce(this);
            }
        } else {
            if (!singletonClassToObjectMap.containsKey(beanClass)) {
                singletonClassToObjectMap.put(beanClass, singletonClassToProducingFunctionMap.get(beanClass).produce(this));
            }

            return (T) singletonClassToObjectMap.get(beanClass);
        }
    }

    /**
     * Registering the same class again replaces the earlier function; nothing is built at
     * registration time.
     */
    public <T> void registerBean(Class<T> beanClass, SingletonProducingFunction<T> singletonProducingFunction) {
        singletonClassToProducingFunctionMap.put(beanClass, singletonProducingFunction.getProducingFunction());
    }

    public <T> void registerBean(Class<T> beanClass, PrototypeProducingFunction<T> prototypeProducingFunction) {
        prototypeClassToProducingFunctionMap.put(beanClass, prototypeProducingFunction.getProducingFunction());
    }

    /**
     * Matches by isAssignableFrom, so asking for an interface returns every registered key class
     * that implements it, and prototypes are freshly built on each call; the order follows HashMap
     * iteration and is not fixed.
     */
    public <T> List<T> getBeansOfType(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Class c : singletonClassToProducingFunctionMap.keySet()) {
            if (type.isAssignableFrom(c))
                result.add((T) getBean(c));
        }

        for (Class c : prototypeClassToProducingFunctionMap.keySet()) {
            if (type.isAssignableFrom(c))
                result.add((T) getBean(c));
        }

        return result;
    }

}
