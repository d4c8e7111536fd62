package com.misaria.interfaces.client.command;

import com.misaria.interfaces.client.command.exception.MisaRiaCommandException;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;

/**
 * Runs one remote service call and returns its result object.
 */
public interface MisaRiaCommand {

    Object executeWitResult(MisaRiaInputParameter input) throws MisaRiaCommandException;
}
