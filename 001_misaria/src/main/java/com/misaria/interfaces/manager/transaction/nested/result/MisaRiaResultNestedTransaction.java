package com.misaria.interfaces.manager.transaction.nested.result;

/**
 * Return result object from nested
 * operation to determine status of operation
 */
public class MisaRiaResultNestedTransaction {
    /* object returned from nested result */
    private Object resultObject;

    /* throwable object returned from nested result */
    private Throwable throwable;

    /**
     * Getter for result object
     *
     * @return {@link Object} instance stored in nested transaction manager call
     */
    public Object getResultObject() {
        // Null both when the task returned null and when it never ran; check getThrowable to tell
        // them apart.
        return resultObject;
    }

    /**
     * Getter for throwable object
     *
     * @return {@link Throwable} instance stored in nested transaction manager call
     */
    public Throwable getThrowable() {
        return throwable;
    }


    /**
     * Setter for result object to set result from task return object
     *
     * @param resultObject object returned from task implementation
     */
    public void setResultObject(Object resultObject) {
        this.resultObject = resultObject;
    }


    /**
     * Setter for throwable object to set any {@link Throwable} occurred
     * during all nested transaction process
     *
     * @param throwable object returned from all methods or task from implementation
     */
    public void setThrowable(Throwable throwable) {
        // Can be set after a result object, for example when commit fails after the task returned,
        // so a non-null result does not mean success.
        this.throwable = throwable;
    }


    /**
     * Check if throwable object is instantiated and
     * if so rethrow this throwable
     *
     * @throws Throwable thrown if internal nested transaction throwable instantiated
     */
    public void checkThrowable() throws Throwable {
        if (isThrowable()) {
            // Rethrows the stored instance unchanged, keeping its original stack trace.
            throw this.throwable;
        }
    }

    /**
     * Checks if {@link Throwable} was internally instantiated
     *
     * @return true if {@link Throwable} instantiated
     */
    private boolean isThrowable() {
        return this.throwable != null;
    }
}
