/*
 * Log severities in declared order, with AUDIT between INFO and DEBUG.
 */
package com.misaria.console.internal.model.log;

public enum LogLevel {
    ERROR, WARN, INFO, AUDIT, DEBUG
}
