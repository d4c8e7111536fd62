/*
 * Declaration order DEBUG, INFO, WARN, ERROR fixes ordinal() and compareTo results.
 */
package com.misaria.interfaces.logger.enums;

/**
 * Log levels.
 */
public enum LogMode {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
