/*
 * Names five log levels, with AUDIT placed between INFO and DEBUG.
 */
package com.misaria.console.logger.model;

public enum LogLevel {

    ERROR,
    WARN,
    INFO,
    AUDIT,
    DEBUG

}
