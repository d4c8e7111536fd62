package com.misaria.impl.util.concurrent.dto;

/**
 * Result of one task run on another thread: its value, or the throwable it ended with.
 */
public class MisaRiaConcurrentTaskDTO {

    private Object value;
    private Throwable throwable;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
