package com.misaria.impl.serialize.base;

import com.misaria.impl.serialize.MisaRiaFSTSerializerImpl;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MisaRiaBaseFstAbstractSerializerTest {

    @Test
    void requestTravelsMarkedWithTheSerializerName() throws Exception {
        MisaRiaFSTSerializerImpl serializer = MisaRiaFSTSerializerImpl.getInstance();
        MisaRiaInputParameter request = new MisaRiaInputParameter();
        request.setApplicationName("orders");

        MisaRiaInputParameter read = serializer.deserialize(serializer.serialize(request));

        assertEquals("orders", read.getApplicationName());
        assertEquals(MisaRiaFSTSerializerImpl.class.getName(), read.getSerializerName());
    }
}
