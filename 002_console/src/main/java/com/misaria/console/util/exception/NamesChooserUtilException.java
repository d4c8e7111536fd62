package com.misaria.console.util.exception;

/**
 * Общий класс исключения для работы с NamesChooserUtil
 */
public class NamesChooserUtilException extends Exception {
    /**
     * Конструктор {@link NamesChooserUtilException}
     *
     * @param message сообщение, описывающее исключение
     */
    public NamesChooserUtilException(String message) {
        super(message);
    }

    /**
     * Конструктор {@link NamesChooserUtilException}
     *
     * @param cause - прокидываемое исключение
     * @param message сообщение, описывающее исключение
     */
    public NamesChooserUtilException(String message, Throwable cause) {
        // Keeps the underlying failure as the cause, so its stack trace stays reachable through
        // getCause after rewrapping.
        super(message, cause);
    }
}
