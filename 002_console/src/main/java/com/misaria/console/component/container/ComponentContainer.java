/*
 * A minimal dependency container keyed by Class, with singleton and prototype producing functions
 * kept in separate maps. getBean checks the singleton map first: it builds and caches the object
 * on the first request and returns the cached one after that. A prototype function runs again on
 * every request. Each producing function receives the container itself, so it can pull its own
 * dependencies through getBean.
 */
package com.misaria.console.component.container;

import com.misaria.console.component.container.producing.function.impl.PrototypeProducingFunction;
import com.misaria.console.component.container.producing.function.impl.SingletonProducingFunction;
import com.misaria.console.component.container.producing.function.interfaces.ProducingFunction;
import com.misaria.console.translation.TranslationBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentContainer {
    /**
     * Cache of singletons already built; only getBean fills it, and registerBean never does.
     */
    private Map<Class, Object> singletonClassToObjectMap = new HashMap<>();
    private Map<Class, ProducingFunction> singletonClassToProducingFunctionMap = new HashMap<>();
    private Map<Class, ProducingFunction> prototypeClassToProducingFunctionMap = new HashMap<>();

    public <T> T getBean(Class<T> beanClass) {
        // A class registered both ways resolves as a singleton because this check comes first; a
        // class in neither map throws IllegalStateException with a translated message naming the
        // class.
        if (!singletonClassToProducingFunctionMap.containsKey(beanClass)) {
            if (!prototypeClassToProducingFunctionMap.containsKey(beanClass)) {
                throw new IllegalStateException(TranslationBundle.getInstance().translate("component.container.error.no_bean_producing_function", beanClass.getName()));
            } else {
                return (T) prototypeClassToProducingFunctionMap.get(beanClass).produce(this);
            }
        } else {
            // The value is cached only after produce returns, so a produce that throws leaves
            // nothing cached and the next call tries again. A null result is cached as a present
            // key and returned as null from then on.
            if (!singletonClassToObjectMap.containsKey(beanClass)) {
                singletonClassToObjectMap.put(beanClass, singletonClassToProducingFunctionMap.get(beanClass).produce(this));
            }
            return (T) singletonClassToObjectMap.get(beanClass);
        }
    }

    /**
     * Re-registering a class replaces its function, but an already cached singleton for that class
     * stays in place and is still returned.
     */
    public <T> void registerBean(Class<T> beanClass, SingletonProducingFunction<T> singletonProducingFunction) {
        singletonClassToProducingFunctionMap.put(beanClass, singletonProducingFunction.getProducingFunction());
    }

    public <T> void registerBean(Class<T> beanClass, PrototypeProducingFunction<T> prototypeProducingFunction) {
        prototypeClassToProducingFunctionMap.put(beanClass, prototypeProducingFunction.getProducingFunction());
    }

    /**
     * Collects every registered class equal to or a subtype of the given type, singletons first
     * and then prototypes. The order within each group follows HashMap iteration and is
     * unspecified. Calling this builds any matching singletons not yet produced. A class present
     * in both maps is added twice, both times as the cached singleton.
     */
    public <T> List<T> getBeansOfType(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Class c : singletonClassToProducingFunctionMap.keySet()) {
            if (type.isAssignableFrom(c)) {
                result.add((T) getBean(c));
            }
        }
        for (Class c : prototypeClassToProducingFunctionMap.keySet()) {
            if (type.isAssignableFrom(c)) {
                result.add((T) getBean(c));
            }
        }
        return result;
    }
}
