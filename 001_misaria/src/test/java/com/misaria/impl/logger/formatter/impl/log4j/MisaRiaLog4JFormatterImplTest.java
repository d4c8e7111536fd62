package com.misaria.impl.logger.formatter.impl.log4j;

import com.misaria.impl.logger.property.MisaRiaLogProperty;
import com.misaria.interfaces.logger.enums.LogMode;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MisaRiaLog4JFormatterImplTest {

    @Test
    void formatsTheIdsThePlaceAndTheMessage() {
        MisaRiaLogProperty property = new MisaRiaLogProperty(LogMode.INFO, "started");
        property.setSessionId("s1");
        property.setRequestId("r1");
        property.setThreadId(3);
        property.setSourceClassName("a.B");
        property.setSourceMethodName("run");
        property.setLineNumber(42);
        property.setMessageId(7);

        assertEquals("[session:s1][request:r1][thread:3] a.B.run(42) [id:7] started", new MisaRiaLog4JFormatterImpl().format(property));
    }
}
