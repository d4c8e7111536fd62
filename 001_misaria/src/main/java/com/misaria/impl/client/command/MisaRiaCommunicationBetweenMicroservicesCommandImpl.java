/*
 * Adds the source and target microservice names to any MisaRiaCommandException raised by the base
 * command. The original reasons, solutions, code map and serialized throwable are kept, but the
 * message and error code are replaced.
 */
package com.misaria.impl.client.command;

import com.misaria.interfaces.client.command.exception.MisaRiaCommandException;
import com.misaria.interfaces.client.delegator.MisaRiaDelegator;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.logger.MisaRiaLogger;

public class MisaRiaCommunicationBetweenMicroservicesCommandImpl extends MisaRiaCommandImpl {

    /**
     * This value and toMicroservice are used only to build the error message. A null value appears
     * there as the text null.
     */
    protected String fromMicroservice;

    protected String toMicroservice;

    public MisaRiaCommunicationBetweenMicroservicesCommandImpl(MisaRiaDelegator misaRiaDelegator, MisaRiaLogger misaRiaLogger, String fromMicroservice, String toMicroservice) {
        super(misaRiaDelegator, misaRiaLogger);
        this.fromMicroservice = fromMicroservice;
        this.toMicroservice = toMicroservice;
    }

    @Override
    public Object executeWitResult(MisaRiaInputParameter input) throws MisaRiaCommandException {
        try {
            return super.executeWitResult(input);
        } catch (MisaRiaCommandException e) {
            // The cause passed on is e.getCause(), not e, so the original message and code are not
            // chained. The throwable bytes are copied with the setter below because this
            // constructor takes a cause in that position.
            MisaRiaCommandException misaRiaCommandException = new MisaRiaCommandException("delegate error occurred during communication between microservices from:" + this.fromMicroservice + " to:" + this.toMicroservice + " caused by:", "com.misaria.impl.client.command.MisaRiaBetweenMicroservicesCommandImpl.error.01", e.getCause(), e.getErrorReasons(), e.getErrorSolutions(), e.getAdditionalErrorCodeMap());
            misaRiaCommandException.setThrowableAsByteArray(e.getThrowableAsByteArray());
            throw misaRiaCommandException;
        }
    }
}
