package com.misaria.console.version.exception;

/**
 * Класс, описывающий исключения при чтении файла версий (version.properties)
 */
public class VersionReaderException extends Exception {
    /**
     * @see Exception#Exception(String)
     * @param message сообщение, описывающее исключение
     */
    public VersionReaderException(String message) {
        super(message);
    }

    /**
     * @see Exception#Exception(String, Throwable)
     * @param message сообщение, описывающее исключение
     */
    public VersionReaderException(String message, Throwable cause) {
        // Version passes the original read, parse or missing-key failure here, so it stays
        // available through getCause.
        super(message, cause);
    }
}
