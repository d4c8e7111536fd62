package com.misaria.console.command.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Annotation for command executors.
 * Spring dependency injection is used to provide data context.
 * Executors are registered in prototype scope, so a new instance is created on every request.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Component
@Scope("prototype")
public @interface ConsoleCommandExecutor {
}
