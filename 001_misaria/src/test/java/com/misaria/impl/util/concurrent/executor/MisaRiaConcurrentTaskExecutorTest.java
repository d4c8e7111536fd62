package com.misaria.impl.util.concurrent.executor;

import com.misaria.impl.logger.impl.log4j.MisaRiaLoggerOverLog4jImpl;
import com.misaria.impl.util.concurrent.task.impl.MisaRiaBlockingMapTaskCallable;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MisaRiaConcurrentTaskExecutorTest {

    @Test
    void resultOfAnExecutedTaskIsFoundByItsKey() throws Exception {
        MisaRiaBlockingMapTaskCallable callable = new MisaRiaBlockingMapTaskCallable("0", 5000, new Object[]{"a"}, MisaRiaLoggerOverLog4jImpl.getInstance()) {
            @Override
            public String task(Object[] args) {
                return args[0] + "b";
            }
        };

        new MisaRiaConcurrentTaskExecutor(1).execute(callable);

        assertEquals("ab", callable.getResultObject("0"));
    }
}
