package com.misaria.interfaces.service.access.enums;

/**
 * The two modes a type can declare through MisaRiaServiceAccessMode.
 */
public enum MisaRiaServiceAccessModeEnum {

    PUBLIC,
    PRIVATE

}
