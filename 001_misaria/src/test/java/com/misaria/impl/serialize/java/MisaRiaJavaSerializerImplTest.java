package com.misaria.impl.serialize.java;

import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MisaRiaJavaSerializerImplTest {

    @Test
    void replyRoundTrip() throws Exception {
        MisaRiaOutputParameter reply = new MisaRiaOutputParameter();
        reply.setResultObject("done");

        MisaRiaOutputParameter read = MisaRiaJavaSerializerImpl.getInstance().deserialize(MisaRiaJavaSerializerImpl.getInstance().serialize(reply));

        assertEquals("done", read.getResultObject());
    }
}
