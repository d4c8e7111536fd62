package com.misaria.examples;

import com.misaria.examples.service.ServiceCallExample;
import com.misaria.examples.timer.QuartzJobExample;

import java.util.Arrays;

/**
 * Runs one example, named by the first argument, on the rest of the arguments; run it in the
 * examples' node working directory (examples/node/main):
 * <pre>
 * service 84 2 0           remote calls calculator.divide(84, 2) and (84, 0)
 * quartz 5 10 20           a Quartz job whose tasks compute 5!, 10! and 20!
 * configuration calculator the main server's and the microservice's configuration
 * logger session-1 hello   a log line with session id "session-1"
 * </pre>
 */
public class ExamplesMain {

	public static void main(String[] args) throws Exception {
		String[] input = Arrays.copyOfRange(args, 1, args.length);
		switch (args[0]) {
			case "service":
				System.out.println(ServiceCallExample.run(input));
				break;
			case "quartz":
				System.out.println(QuartzJobExample.run(input));
				break;
			case "configuration":
				System.out.println(ConfigurationExample.run(input));
				break;
			case "logger":
				System.out.println(LoggerExample.run(input));
				break;
			default:
				throw new IllegalArgumentException("unknown example:" + args[0] + ", use service, quartz, configuration or logger");
		}
		// the Quartz example's task executor keeps its pool threads
		System.exit(0);
	}
}
