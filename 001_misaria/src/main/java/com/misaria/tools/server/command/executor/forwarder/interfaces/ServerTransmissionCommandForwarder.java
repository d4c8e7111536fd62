package com.misaria.tools.server.command.executor.forwarder.interfaces;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.control.information.command.interpreter.transmission.main.MisaRiaMainServerTransmissionCommandInterpreterOperationType;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

/**
 * Sends one transmission command to a main server and hands back its answer. Answers of the reading (GET_)
 * operations are kept for a short while, so that the several questions of one command reach the node once.
 */
public interface ServerTransmissionCommandForwarder {

    /**
     * An answer whose summary reports an error fails with ServerCommandRunnerException; an empty answer is
     * returned after its reason is printed.
     */
    <T extends MisaRiaMainServerTransmissionBaseOutTO> T forwardCommand(MainServerRunnable node,
                                                                      MisaRiaMainServerTransmissionCommandInterpreterOperationType operationType,
                                                                      MisaRiaMainTransmissionBaseInTO in)
            throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Forgets the kept answers, e.g. after a change the next question must see.
     */
    void clearCache();

    interface Logger {

        void error(String message);

        void error(Throwable throwable);

        void error(String message, Throwable throwable);

        void warn(String message);

        void info(String message);

        void debug(String message);
    }
}
