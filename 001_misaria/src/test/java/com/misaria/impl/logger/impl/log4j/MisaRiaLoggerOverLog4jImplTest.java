/*
 * Checks that getLogMode reports the log4j level of the logger named after the calling class: here
 * WARN, set on this test's own logger, which stays set afterwards.
 */
package com.misaria.impl.logger.impl.log4j;

import com.misaria.interfaces.logger.enums.LogMode;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MisaRiaLoggerOverLog4jImplTest {

    @Test
    void logModeIsTheLevelOfTheCallingClass() {
        Logger.getLogger(MisaRiaLoggerOverLog4jImplTest.class.getName()).setLevel(Level.WARN);

        assertEquals(LogMode.WARN, MisaRiaLoggerOverLog4jImpl.getInstance().getLogMode());
    }
}
