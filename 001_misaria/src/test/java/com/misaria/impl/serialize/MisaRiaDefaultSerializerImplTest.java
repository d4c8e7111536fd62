/*
 * Checks that an output parameter holding the result "done" survives a serialize and deserialize
 * round trip, and that nothing is printed to System.err meanwhile.
 */
package com.misaria.impl.serialize;

import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MisaRiaDefaultSerializerImplTest {

    @Test
    void replyRoundTripWithoutErrorOutput() throws Exception {
        MisaRiaOutputParameter reply = new MisaRiaOutputParameter();
        reply.setResultObject("done");
        PrintStream err = System.err;
        ByteArrayOutputStream errOutput = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errOutput));
        try {
            MisaRiaOutputParameter read = MisaRiaDefaultSerializerImpl.getInstance().deserialize(MisaRiaDefaultSerializerImpl.getInstance().serialize(reply));
            assertEquals("done", read.getResultObject());
        } finally {
            // Restores the real error stream even when the round trip throws, before the captured
            // output is checked.
            System.setErr(err);
        }
        assertEquals("", errOutput.toString());
    }
}
