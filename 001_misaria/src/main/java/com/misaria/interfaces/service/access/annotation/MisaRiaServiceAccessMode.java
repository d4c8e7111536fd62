/*
 * Annotation for type declarations that carries one required access mode, PUBLIC or PRIVATE. It is
 * kept at runtime, so reflection can read it.
 */
package com.misaria.interfaces.service.access.annotation;

import com.misaria.interfaces.service.access.enums.MisaRiaServiceAccessModeEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface MisaRiaServiceAccessMode {

    MisaRiaServiceAccessModeEnum mode();

}
