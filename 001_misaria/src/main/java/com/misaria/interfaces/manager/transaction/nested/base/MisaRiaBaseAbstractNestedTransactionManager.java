package com.misaria.interfaces.manager.transaction.nested.base;

import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.manager.transaction.nested.exception.MisaRiaNestedTransactionManagerException;
import com.misaria.interfaces.manager.transaction.nested.result.MisaRiaResultNestedTransaction;

/**
 * Base nested transaction manager taking care
 * about one of the most important points
 * of transaction handling and nested
 * transaction (nested transactions have
 * to always return nested context even of 'null'
 * value
 */
public abstract class MisaRiaBaseAbstractNestedTransactionManager {
    /* arguments to run nested transaction with */
    protected Object[] args;

    /* logger instance to log any logs related to transaction segments */
    protected MisaRiaLogger misaRiaLogger;


    /* main nested operations abstract definitions */
    public abstract void begin() throws Throwable;
    public abstract void commit() throws Throwable;
    public abstract void rollback() throws Throwable;
    public abstract Object task(Object... args) throws Throwable;

    /* additional operations abstract definitions */
    public abstract void before(Object... args) throws Throwable;
    public abstract void onSuccess(Object... args) throws Throwable;
    public abstract void onError(Object... args) throws Throwable;
    public abstract void onExit(Object... args) throws Throwable;


    /**
     * Constructor instantiating main field parameters
     * of the whole class
     */
    protected MisaRiaBaseAbstractNestedTransactionManager(Object... args) {
        // Callbacks get the args passed to executeInNestedTransaction, not this field, and nothing
        // in this class reads the field again.
        this.args = args;
        // The logger is fetched once from the system container at construction, not on each call.
        misaRiaLogger = MisaRiaSystemContainer.getInstance().getMisaRiaLogger();
    }

    /**
     * Executes all necessary entries for nested transaction operations handling or retrieval
     * from operation itself
     *
     * @param args given by developer
     * @return value containing everything from operation
     * @throws MisaRiaNestedTransactionManagerException thrown if anything went wrong
     */
    public MisaRiaResultNestedTransaction executeInNestedTransaction(Object ... args) throws MisaRiaNestedTransactionManagerException {
        // A fresh result for each call. Failures from before through onSuccess are stored in it
        // rather than thrown, so callers must check getThrowable or call checkThrowable.
        MisaRiaResultNestedTransaction resultNestedTransaction = new MisaRiaResultNestedTransaction();

        try {
            /* before main block invoke */
            try {
                before(args);
                begin();
            } catch (Throwable anyThrowableCaught) {
                // Because of this wrapping, the stored throwable is this exception with the
                // original as its cause; the same holds for commit.
                throw new MisaRiaNestedTransactionManagerException("and error occurred during executing nested begin operation, caused by", anyThrowableCaught);
            }

            /* set result object and commit operation */
            resultNestedTransaction.setResultObject(task(args));
            // Commit runs only if the task returns normally, after its result has been stored.
            try {
                commit();
            } catch (Throwable anyThrowableCaught) {
                throw new MisaRiaNestedTransactionManagerException("and error occurred during executing nested commit operation, caused by", anyThrowableCaught);
            }

            /* on success callback */
            try {
                onSuccess(args);
            } catch (Throwable anyThrowableCaught) {
                resultNestedTransaction.setThrowable(anyThrowableCaught);
            }
        } catch (Throwable throwable) {
            /* remember the caused by throwable as original throwable */
            resultNestedTransaction.setThrowable(throwable);
            // Any failure from before through commit lands here; an onSuccess failure is only
            // stored. If rollback fails, onError is skipped and the result is lost.
            try {
                rollback();
            } catch (Throwable anyThrowableCaught) {
                throw new MisaRiaNestedTransactionManagerException("and error occurred during executing nested rollback operation, caused by", anyThrowableCaught);
            }

            /* on error callback */
            try {
                onError(args);
            } catch (Throwable anyThrowableCaught) {
                throw new MisaRiaNestedTransactionManagerException("and error occurred during executing onError operation, caused by", anyThrowableCaught);
            }
        } finally {
            /* on exit callback */
            try {
                // Runs on every path. An exception here replaces any exception already propagating
                // and discards the result.
                onExit(args);
            } catch (Throwable anyThrowableCaught) {
                throw new MisaRiaNestedTransactionManagerException("and error occurred during executing onExit operation, caused by", anyThrowableCaught);
            }
        }

        /* return result object */
        return resultNestedTransaction;
    }
}
