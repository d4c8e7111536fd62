/*
 * Runs a single request on the client side. It stores a new client context holding the input
 * through MisaRiaUtil, hands the input to the delegator, and then inspects the returned output. A
 * null output, or one flagged as a service error, becomes a MisaRiaCommandException, and any other
 * failure is wrapped in one with its own error code. The client context is removed before the
 * result object is returned, and only on the success path.
 */
package com.misaria.impl.client.command;

import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.interfaces.client.command.MisaRiaCommand;
import com.misaria.interfaces.client.command.exception.MisaRiaCommandException;
import com.misaria.interfaces.client.delegator.MisaRiaDelegator;
import com.misaria.interfaces.client.delegator.exception.MisaRiaDelegatorException;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import com.misaria.interfaces.context.client.MisaRiaClientContext;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

/**
 * Runs one call through the delegator and turns the reply into either the result object or a
 * MisaRiaCommandException.
 */
public class MisaRiaCommandImpl implements MisaRiaCommand {

    protected MisaRiaDelegator misaRiaDelegator;

    protected MisaRiaLogger misaRiaLogger;

    public MisaRiaCommandImpl(MisaRiaDelegator misaRiaDelegator, MisaRiaLogger misaRiaLogger) {
        this.misaRiaDelegator = misaRiaDelegator;
        this.misaRiaLogger = misaRiaLogger;
    }

    public void execute() throws MisaRiaCommandException {
    }

    public Object executeWitResult(MisaRiaInputParameter input) throws MisaRiaCommandException {
        MisaRiaOutputParameter output = null;
        // A fresh context is created for every call and is stored before the delegator runs.
        MisaRiaClientContext misaRiaClientContext = new MisaRiaClientContext();
        misaRiaClientContext.setMisaRiaInputParameter(input);
        MisaRiaUtil.setMisaRiaClientContext(misaRiaClientContext);
        try {
            output = misaRiaDelegator.delegate(input);
            // A null output is reported with code error.03. The catch clause below rethrows this
            // exception unchanged.
            if (output == null) {
                throw new MisaRiaCommandException("MisaRiaOutputParameter object is null after delegate method invoked on " +
                        "MisaRiaDelegator, " +
                        "information MisaRiaDelegator impl or service tier", "com.misaria.impl.client.command.MisaRiaDefaultCommandImpl" +
                        ".error.03");
            }
            if (output.isExecutedServiceError()) {
                MisaRiaCommandException misaRiaCommandException = null;
                // A service error without an exception model cannot be translated, so code
                // error.04 is thrown instead.
                if (output.getMisaRiaExceptionModel() == null) {
                    throw new MisaRiaCommandException("MisaRiaExceptionModel from service tier is null and no error message has received, " +
                            "information source stack trace", "com.misaria.impl.client.command.MisaRiaDefaultCommandImpl" +
                            ".error.04", null, null, null);
                }
                // The exception is first built with the serialized throwable from the model. If
                // that constructor throws anything, the exception is rebuilt from the same model
                // fields without the byte array.
                try {
                    misaRiaCommandException = new MisaRiaCommandException(output.getMisaRiaExceptionModel().getErrorMessage(), output.getMisaRiaExceptionModel().getErrorCode(), output.getMisaRiaExceptionModel().getThrowableAsByteArray(), output.getMisaRiaExceptionModel().getErrorReasons(), output.getMisaRiaExceptionModel().getErrorSolutions(), output.getMisaRiaExceptionModel().getAdditionalErrorCodeMap());
                } catch (Throwable th) {
                    misaRiaCommandException = new MisaRiaCommandException(output.getMisaRiaExceptionModel().getErrorMessage(), output.getMisaRiaExceptionModel().getErrorCode(), output.getMisaRiaExceptionModel().getErrorReasons(), output.getMisaRiaExceptionModel().getErrorSolutions(), output.getMisaRiaExceptionModel().getAdditionalErrorCodeMap());
                }
                throw misaRiaCommandException;
            } else {
                // The context is removed only here. A failure to remove it is logged at level 3
                // and does not stop the result from being returned.
                try {
                    MisaRiaUtil.removeClientContext();
                } catch (Throwable e) {
                    misaRiaLogger.log(3, LogMode.ERROR, "an unexpected error during remove client context from thread local occurred caused by:", e);
                }
                return output.getResultObject();
            }
        } catch (MisaRiaCommandException jlce) {
            throw jlce;
        } catch (MisaRiaDelegatorException jlde) {
            throw new MisaRiaCommandException("delegate error occurred caused by:", "com.misaria.impl.client.command.MisaRiaDefaultCommandImpl" +
                    ".error.05", jlde);
        } catch (Throwable th) {
            throw new MisaRiaCommandException("unexpected error occurred caused by:", "com.misaria.impl.client.command" +
                    ".MisaRiaDefaultCommandImpl.error.06", th);
        }
    }

    public MisaRiaOutputParameter getOutput() {
        return null;
    }
}
