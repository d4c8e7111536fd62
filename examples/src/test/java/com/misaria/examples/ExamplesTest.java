/*
 * Runs each example end to end and checks its returned text or its log output. The service test
 * expects the quotient for 84 / 2 and the division-by-zero error for 84 / 0. The Quartz test
 * expects the two factorials in argument order, and the configuration test expects three lines
 * describing the calculator node's settings. The logger test attaches a Log4j WriterAppender with
 * the pattern "%p %m%n" to the root logger and runs LoggerExample. It detaches the appender in a
 * finally block and matches the captured text against a regular expression.
 */
package com.misaria.examples;

import com.misaria.examples.service.ServiceCallExample;
import com.misaria.examples.timer.QuartzJobExample;

import java.io.StringWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each example once, in the examples' node working directory (examples/node/main, set in the pom).
 */
class ExamplesTest {

	@Test
	void remoteCallReturnsTheServiceResultAndRethrowsItsException() throws Exception {
		assertEquals("84 / 2 = 42\n84 / 0 failed in the service: java.lang.ArithmeticException: / by zero",
				ServiceCallExample.run("84", "2", "0"));
	}

	@Test
	void quartzJobRunsTheTaskListUnderTheNodeLock() throws Exception {
		// 20! = 2432902008176640000 still fits in a long, so this checks exact multiplication
		// rather than overflow handling.
		assertEquals("5! = 120\n20! = 2432902008176640000", QuartzJobExample.run("5", "20"));
	}

	@Test
	void configurationIsReadFromYaml() throws Exception {
		String configuration = ConfigurationExample.run("calculator");
		assertTrue(configuration.contains("main server in zone:node1 at 127.0.0.1 jlrmc:19090 queue:19095 transmission:19096 information:19097"), configuration);
		assertTrue(configuration.contains("application container:com.misaria.examples.service.CalculatorApplicationContainer"), configuration);
		assertTrue(configuration.contains("JLRMC threads:4 read timeout:30000 ms expected health check response:5000 ms"), configuration);
	}

	@Test
	void loggerFormatsTheLineWithTheCallersSessionAndPlace() {
		StringWriter log = new StringWriter();
		LoggerContext loggerContext = (LoggerContext) LogManager.getContext(false);
		WriterAppender appender = WriterAppender.createAppender(PatternLayout.newBuilder().withPattern("%p %m%n").build(), null, log, "test", false, true);
		appender.start();
		loggerContext.getConfiguration().getRootLogger().addAppender(appender, null, null);
		// updateLoggers pushes the changed root configuration to loggers that already exist;
		// without it the appender might capture nothing.
		loggerContext.updateLoggers();
		try {
			LoggerExample.run("session-1", "hello", "world");
		} finally {
			// Removing the appender by the name "test" given at creation keeps it from capturing
			// output of later tests.
			loggerContext.getConfiguration().getRootLogger().removeAppender("test");
		}
		// (?s) lets .* in the WARN line span any text, while \d+ accepts any thread id and source
		// line number.
		assertTrue(log.toString().matches("(?s)INFO \\[session:session-1]\\[request:null]\\[thread:\\d+] com\\.misaria\\.examples\\.LoggerExample\\.run\\(\\d+\\) \\[id:0] hello world\n"
				+ "WARN .* hello world \\(11 characters\\)\n"), log.toString());
	}
}
