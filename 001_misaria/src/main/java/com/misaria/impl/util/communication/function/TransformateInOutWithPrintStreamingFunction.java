package com.misaria.impl.util.communication.function;

import java.io.PrintStream;

/**
 * Server side of a command exchange: turns the received bytes into the reply bytes, printing
 * progress lines to the client on the way.
 */
public interface TransformateInOutWithPrintStreamingFunction {
    byte[] executingInputAndGetOutputAsByteArrayWithPrintStreaming(byte[] input, PrintStream printStream) throws Exception;
}
